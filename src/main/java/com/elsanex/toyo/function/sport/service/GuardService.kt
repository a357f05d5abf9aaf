/*
 * Runs a foreground service that stays bound to TrackService and binds it again when the
 * connection drops while tracing is on. Other components bind here and send a Message whose data
 * Bundle carries the "isTraceStarted" flag. The handler copies that flag into the companion field,
 * and the connection callback reads it on disconnect. onStartCommand must run first, since it
 * posts the foreground notification and makes the first bind.
 */
package com.elsanex.toyo.function.sport.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.elsanex.toyo.App
import com.elsanex.toyo.function.sport.view.NotificationUtils
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.Utils

class GuardService : Service() {
    private val app: App = Utils.getApp() as App
    private val messenger = Messenger(MessengerHandler())
    private var isBound = false
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            LogUtil.e("与TrackService建立连接")
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            LogUtil.e("与TrackService失去连接")
            // While a trace is running, TrackService is started and bound again with this same
            // connection object, so this callback fires again on the next loss.
            if (isTraceStarted) {
                startService(Intent(this@GuardService, TrackService::class.java))
                bindService(
                    Intent(this@GuardService, TrackService::class.java),
                    this,
                    BIND_IMPORTANT
                )
            } else {
                unbindService(this)
                isBound = false
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return messenger.binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationUtils.NOTIFICATION_ID, app.traceNotification)
        bindService(Intent(this, TrackService::class.java), serviceConnection, BIND_IMPORTANT)
        // isBound lets onDestroy unbind only after a bind was made, because unbinding a connection
        // that is not bound throws IllegalArgumentException.
        isBound = true
        return START_STICKY
    }

    override fun onDestroy() {
        if (isBound) {
            unbindService(serviceConnection)
            isBound = false
        }
        super.onDestroy()
    }

    private class MessengerHandler : Handler() {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            isTraceStarted = message.data.getBoolean("isTraceStarted")
        }
    }

    companion object {
        var isTraceStarted = false
    }
}
