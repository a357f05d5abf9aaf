/*
 * A touch listener that stops ancestors from intercepting the gesture while it is down or moving,
 * and lifts that block on ACTION_UP.
 */
package com.elsanex.toyo.function.person.view

import android.view.MotionEvent
import android.view.View

class ParentInterceptTouchListener internal constructor() : View.OnTouchListener {
  override fun onTouch(view: View, event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
      MotionEvent.ACTION_MOVE -> view.parent.requestDisallowInterceptTouchEvent(true)
    }
    when (event.action) {
      MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
    }
    // Returning false leaves the event to the view's own handling.
    return false
  }
}
