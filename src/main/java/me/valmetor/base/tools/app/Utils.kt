package me.valmetor.base.tools.app

import android.annotation.SuppressLint
import android.app.Application

/**
 * Holds the Application for code that has no Context of its own. App.onCreate calls [init].
 */
@SuppressLint("StaticFieldLeak")
object Utils {
    private var app: Application? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application =
        app ?: throw IllegalStateException("Utils.init(application) has not been called")
}
