/*
 * Sets a click listener that drops repeat clicks on one view within the delay.
 */
@file:JvmName("ViewClickDelayKt")

package me.valmetor.base.tools.app

import android.view.View

fun View.clickDelay(delay: Long = ViewClickDelay.SPACE_TIME, clickAction:( (View) -> Unit)){
    this.setOnClickListener { view ->
        run {
            // Another view runs at once; a dropped click keeps the old time, so with 1500 ms a tap
            // 1000 ms later is skipped.
            if (hashCode() != ViewClickDelay.hash) {
                ViewClickDelay.hash = hashCode()
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                clickAction(view)
            } else if (System.currentTimeMillis() - ViewClickDelay.lastClickTime > delay) {
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                clickAction(view)
            }
        }
    }
}
