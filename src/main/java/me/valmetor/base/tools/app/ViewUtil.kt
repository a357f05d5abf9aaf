package me.valmetor.base.tools.app

import android.annotation.SuppressLint
import android.view.View

object ViewUtil {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /** Shown when the condition holds, gone otherwise. */
    @JvmStatic
    fun showIf(view: View?, condition: Boolean) {
        if (condition) show(view) else hide(view)
    }

    /** The view takes every touch, so the views below it (a covered list, a busy form) get none. */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun shieldTouchEvent(view: View?) {
        view?.setOnTouchListener { _, _ -> true }
    }

    /** Swallows the touches on view; each finished tap runs onTap instead (e.g. a join prompt). */
    fun shieldTouchEvent(view: View?, onTap: () -> Unit) {
        view?.setOnTouchListener { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_UP) onTap()
            true
        }
    }
}
