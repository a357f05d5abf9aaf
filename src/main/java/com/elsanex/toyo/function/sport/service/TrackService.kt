/*
 * Runs the outdoor-trace background service and passes trace status to a bound GuardService
 * process. When it starts it reads the sport type from the intent. Type 3 runs the service in the
 * foreground with the app's trace notification, and any other type binds GuardService through
 * mServiceConnection. Once that connection comes up, the binder is wrapped in mMessenger. From
 * then on, EventBus events tagged "sport_status_changed" are forwarded through it as a Bundle
 * boolean.
 */
package com.elsanex.toyo.function.sport.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.elsanex.toyo.App
import com.elsanex.toyo.ProcessGuard
import com.elsanex.toyo.function.sport.view.NotificationUtils
import com.elsanex.toyo.function.sport.view.OutdoorSportActivity
import com.umeng.pro.GeoUtils
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.Utils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class TrackService : Service() {

    private val app = Utils.getApp() as App
    private var mMessenger: Messenger? = null

    /**
     * Keeps the last received value, because onStartCommand falls back to it when the intent or
     * its extra is missing.
     */
    private var sportType = 1

    private var mServiceConnection = object : ServiceConnection {

        // If GeoUtils.isStarted is true, the guard is started again and rebound with this same
        // connection; otherwise the connection is released.
        override fun onServiceDisconnected(componentName: ComponentName) {
            LogUtil.e("")
            if (GeoUtils.isStarted) {
                startService(Intent(this@TrackService, GuardService::class.java))
                bindService(
                    Intent(this@TrackService, GuardService::class.java),
                    this,
                    BIND_IMPORTANT
                )
            } else {
                unbindService(this)
            }
        }

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            LogUtil.e("")
            // Stays null until the first connection, and onSportStatusChangedEvent reads it to
            // reach the guard.
            mMessenger = Messenger(iBinder)
            if (!GeoUtils.isStarted) {
                val intent = Intent(this@TrackService, OutdoorSportActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind gets a new stub with no overridden members.
        return object : ProcessGuard.Stub() {}
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sportType = intent?.getIntExtra("sportType", sportType) ?: sportType
        if (sportType == 3) {
            startForeground(NotificationUtils.NOTIFICATION_ID, app.traceNotification)
        } else {
            bindService(
                Intent(this@TrackService, GuardService::class.java),
                mServiceConnection,
                BIND_IMPORTANT
            )
        }
        EventBus.getDefault().register(this)
        return START_STICKY
    }

    @Subscriber(tag = "sport_status_changed")
    private fun onSportStatusChangedEvent(isTraceStarted: Boolean) {
        // Events that arrive before the guard connects are dropped, and a failed send is only
        // printed.
        mMessenger?.let {
            val message = Message.obtain()
            val bundle = Bundle()
            bundle.putBoolean("isTraceStarted", isTraceStarted)
            message.data = bundle
            try {
                it.send(message)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

}
