package me.valmetor.base.tools.app

import android.app.Activity
import android.content.res.Resources
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Status and navigation bar helpers.
 */
object BarUtil {

    @JvmStatic
    fun getStatusBarHeight(): Int = dimen("status_bar_height")

    @JvmStatic
    fun getNavBarHeight(): Int = dimen("navigation_bar_height")

    private fun dimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Gives a placeholder view the status bar's height, so content starts below the bar. */
    @JvmStatic
    fun setStatusBarView(view: View?) {
        view ?: return
        val lp = view.layoutParams ?: return
        lp.height = getStatusBarHeight()
        view.layoutParams = lp
    }

    /** Colours the status bar; the window draws under it when the colour is transparent. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        if (color == 0) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /** true: dark icons on a light status bar. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    /** true when the screen's real size is larger than the app's area by a navigation bar. */
    @JvmStatic
    fun isNavBarVisible(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        val real = Point()
        val usable = Point()
        display.getRealSize(real)
        display.getSize(usable)
        return real.y - usable.y > 0 || real.x - usable.x > 0
    }
}
