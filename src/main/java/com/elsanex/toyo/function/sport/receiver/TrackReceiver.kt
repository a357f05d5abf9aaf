/*
 * Keeps the CPU awake while the screen is off: the wake lock passed in is acquired on
 * ACTION_SCREEN_OFF and released on ACTION_SCREEN_ON or ACTION_USER_PRESENT.
 */
package com.elsanex.toyo.function.sport.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

class TrackReceiver(private val wakeLock: PowerManager.WakeLock) : BroadcastReceiver() {
    @SuppressLint("WakelockTimeout")
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_SCREEN_OFF == action) {
            // The isHeld checks keep acquire and release paired when the same broadcast arrives
            // more than once.
            if (!wakeLock.isHeld) {
                wakeLock.acquire()
            }
        } else if (Intent.ACTION_SCREEN_ON == action || Intent.ACTION_USER_PRESENT == action) {
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }
}
