/*
 * Callbacks for clicks, double and long clicks, touches and touch ends, an outcome with optional
 * view, and dismissal.
 */
package com.umeng.pro

import android.view.MotionEvent
import android.view.View

interface ViewEventListener {
    fun onClick(v: View)
    fun onDoubleClick(v: View)
    fun onLongClick(v: View)
    fun onTouch(v: View, ev: MotionEvent)
    fun onTouchEnd(v: View, ev: MotionEvent)
    fun onResult(success: Boolean, message: String?, data: View?)
    fun dismiss()
}
