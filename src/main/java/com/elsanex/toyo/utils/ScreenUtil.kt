package com.elsanex.toyo.utils

/**
 * The screen's width in pixels, for list rows that size their pictures to it (ExposureAdapter).
 */
object ScreenUtil {

    fun screenWidth(): Int = ScreenMetrics.getScreenWidth()
}
