package com.elsanex.toyo.utils

import me.valmetor.base.tools.app.Utils

/** Sizes of the device's screen. */
object ScreenUtils {

    /** The screen's width in pixels. */
    fun getScreenWidth(): Int = Utils.getApp().resources.displayMetrics.widthPixels
}
