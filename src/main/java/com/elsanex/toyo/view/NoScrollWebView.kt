/*
 * WebView for nesting in a scrolling parent: on touch-down it asks its ancestors not to intercept
 * the gesture, and it lifts that request on up or cancel.
 */
package com.elsanex.toyo.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * 套到父容器中的WebView 作用：按下时阻止父容器拦截触摸事件，抬起或取消时恢复。
 */
class NoScrollWebView : WebView {
    constructor(context: Context):super(context){
    }
    constructor(context: Context, attrs:AttributeSet):super(context, attrs){ }
    constructor(context: Context, attrs:AttributeSet, defStyle:Int):super(context,attrs,defStyle){ }

    override fun onTouchEvent(event: MotionEvent):Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            super.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Releasing on cancel as well as up keeps the parent from staying blocked after an
            // aborted gesture.
            super.requestDisallowInterceptTouchEvent(false)
        }
        // WebView still handles every event.
        return super.onTouchEvent(event)
    }
}
