package com.elsanex.toyo.utils

/** Sizes of the device's screen, under the name the video and note-card screens use. */
object ScreenUtils {

    /** The screen's width in pixels. */
    fun getScreenWidth(): Int = ScreenMetrics.getScreenWidth()
}
