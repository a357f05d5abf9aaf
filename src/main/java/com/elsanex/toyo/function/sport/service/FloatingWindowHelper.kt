/*
 * Adds views to the window manager as overlay windows and tracks the ones it added, so removeView
 * and clear only touch those. With dragging on, a DragListener shares the view's LayoutParams and
 * moves the window by updating them on each move event.
 */
package com.elsanex.toyo.function.sport.service

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * Shows views in floating windows over other apps (the music player's mini window). A view added
 * with dragging on follows the finger. clear removes every view still shown.
 */
class FloatingWindowHelper(context: Context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Views added here and not yet removed; this list stops a view being added twice or a view
     * that was never added from being removed.
     */
    private val shownViews = mutableListOf<View>()

    fun addView(view: View?, draggable: Boolean = false) {
        if (view == null || shownViews.contains(view)) return
        // From Android O on the window uses the overlay type, and before that the older phone
        // type; it is not focusable, so key input stays with the app below.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // Top-left gravity makes x and y offsets from the screen's top-left corner, and those are
        // the offsets DragListener changes.
        params.gravity = Gravity.START or Gravity.TOP
        if (draggable) {
            view.setOnTouchListener(DragListener(params))
        }
        windowManager.addView(view, params)
        shownViews.add(view)
    }

    fun removeView(view: View?) {
        if (view != null && shownViews.remove(view)) {
            windowManager.removeView(view)
        }
    }

    fun clear() {
        // Iterates over a copy, since removeView takes each view out of shownViews.
        shownViews.toList().forEach { removeView(it) }
    }

    private inner class DragListener(private val params: WindowManager.LayoutParams) : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves by the change in raw screen position since the last event: going from
                    // rawX 100 to 130 adds 30 to x.
                    params.x += (event.rawX - lastX).toInt()
                    params.y += (event.rawY - lastY).toInt()
                    lastX = event.rawX
                    lastY = event.rawY
                    windowManager.updateViewLayout(view, params)
                }
            }
            // Not consuming the event lets the view's own touch handling run as well.
            return false
        }
    }
}
