package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

/**
 * What a screen does with one piece of content (a moment, a comment, an event) when the user picks
 * an action of its menu (DynamicOperationPopup, the share panel): report it ([onAttach], with the
 * screen's context), delete it ([onDetach]), block its author ([onResume]) or shield it
 * ([onPause]). Each subclass knows its content's ids and does the work for its view.
 */
abstract class BasePresenter2(protected val view: IView?) {

    abstract fun onAttach(context: Context)
    abstract fun onDetach()
    abstract fun onResume()
    abstract fun onPause()
}
