package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

/**
 * What a screen does with one piece of content (a moment, a comment, an event) when the user picks
 * an action of its menu (DynamicOperationPopup, the share panel): report it ([onAttach], with the
 * screen's context), delete it ([onDetach]), block its author ([onResume]) or shield it
 * ([onPause]). Each subclass knows its content's ids and does the work for its view.
 */
abstract class BasePresenter2(view: IView?) {
    /**
     * a stays null when no view is given, so subclasses must check it before use.
     */
    protected var a: IView? = null

    init {
        // Only keep the view when one is given
        view?.run {
            a = this
        }
    }

    abstract fun onAttach(systemContext: Context)
    abstract fun onDetach()
    abstract fun onResume()
    abstract fun onPause()
}
