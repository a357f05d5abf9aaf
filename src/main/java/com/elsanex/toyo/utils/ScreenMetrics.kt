/*
 * Reports the display size in pixels and the screen density values. Width and height come from the
 * default display through WindowManager. Density is read from the system resources rather than
 * from the app's resources.
 */
package com.elsanex.toyo.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import me.valmetor.base.tools.app.Utils

object ScreenMetrics {

    fun getScreenWidth(): Int {
        val windowManager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // From API 17, getRealSize includes system decorations such as the navigation bar. Older
        // versions fall back to getSize, which excludes them, so results can differ between
        // platform levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.defaultDisplay.getRealSize(point)
        } else {
            windowManager.defaultDisplay.getSize(point)
        }
        return point.x
    }

    fun getScreenHeight(): Int {
        val windowManager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.defaultDisplay.getRealSize(point)
        } else {
            windowManager.defaultDisplay.getSize(point)
        }
        return point.y
    }

    fun getDensity(): Float = Resources.getSystem().displayMetrics.density

    fun getDensityDpi(): Int = Resources.getSystem().displayMetrics.densityDpi
}
