package com.umeng.umzid.pro

import android.content.Context
import me.valmetor.base.base.IView

abstract class he1(view: IView?) {
    /**
     * a stays null when no view is given, so subclasses must check it before use.
     */
    protected var a: je1? = null

    init {
        // Only wrap the view when one is given
        view?.run {
            a = je1(this)
        }
    }

    abstract fun a(systemContext: Context)
    abstract fun b()
    abstract fun c()
    abstract fun d()
}
