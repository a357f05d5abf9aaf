package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

abstract class BasePresenter2(view: IView?) {
    /**
     * a stays null when no view is given, so subclasses must check it before use.
     */
    protected var a: IView? = null

    init {
        // Only wrap the view when one is given
        view?.run {
            a = this
        }
    }

    abstract fun onAttach(systemContext: Context)
    abstract fun onDetach()
    abstract fun onResume()
    abstract fun onPause()
}
