/*
 * Builds the ongoing, silent notification shown while sport data is being recorded. On Android O
 * and later, getNotification registers the channel before it builds against CHANNEL_ID. Older
 * versions use the builder without a channel. NOTIFICATION_ID is exposed for callers that post the
 * notification.
 */
package com.elsanex.toyo.function.sport.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.elsanex.toyo.R

/**
 * 通知工具类，api>25建立NotificationChannel，推送通知
 */
class NotificationUtils(base: Context) : ContextWrapper(base) {
    /**
     * The manager is looked up at construction, so the base context must already be usable when
     * this object is created.
     */
    private var mManager: NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    /**
     * Turns off lights, vibration and sound on the channel and hides its content on a secure lock
     * screen. Re-creating a channel with an existing id does not reset these settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createChannels() {
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.enableLights(false)
        notificationChannel.enableVibration(false)
        notificationChannel.setSound(null, null)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        mManager.createNotificationChannel(notificationChannel)
    }


    fun getNotification(): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels()
            NotificationCompat.Builder(baseContext, CHANNEL_ID)
        } else {
            NotificationCompat.Builder(baseContext)
        }
        // Channel settings apply only on O and later. A null sound and an empty vibration pattern
        // keep older versions silent too. Ongoing means the user cannot swipe the notification
        // away.
        return builder.setContentTitle("徒遇")
            .setContentText("正在记录运动数据")
            .setSmallIcon(R.drawable.challenge_ic_start)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setSound(null)
            .setVibrate(LongArray(0))
            .build()
    }

    companion object {
        const val CHANNEL_ID = "com.elsanex.toyo"
        const val CHANNEL_NAME = "运动轨迹"
        const val NOTIFICATION_ID = 1
    }
}
