package com.elsanex.toyo

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.lzx.starrysky.StarrySky
import com.elsanex.toyo.function.sport.greendao.DaoSession
import com.elsanex.toyo.function.sport.greendao.SportDaoMaster
import com.elsanex.toyo.function.sport.view.NotificationUtils
import com.umeng.pro.xj1
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.Utils

class App : Application() {

    /**
     * Set only by setupDatabase, which runs only in the main process; reading it in any other
     * process throws.
     */
    lateinit var daoSession: DaoSession
    lateinit var traceNotification: Notification

    private fun setupDatabase(application: Application) {
        val helper = SportDaoMaster.DevOpenHelper(application, "track.db", null)
        val daoMaster = SportDaoMaster(helper.g())
        (application as App).daoSession = daoMaster.newSession()
    }

    private fun initNotification() {
        traceNotification = NotificationUtils(this).getNotification()
    }

    /**
     * Used before Android P: true only when a running process has this pid and the package name; a
     * null list counts as not main.
     */
    private fun isMainProcess(): Boolean {
        val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mainProcessName: String = packageName
        val myPid: Int = Process.myPid()
        val processInfos = am.runningAppProcesses
        if (processInfos != null) {
            for (info in processInfos) {
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
        }
        return false
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed before onCreate so classes in secondary dex files can load.
        MultiDex.install(base)
    }

    override fun onCreate() {

        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A secondary process gets its own WebView data directory, since from Android P
            // processes may not share one; it must be set before any WebView use here.
            if (packageName != getProcessName()) {
                WebView.setDataDirectorySuffix(getProcessName())
            } else {
                EasyHttpUtils.init(this, false, "https://backend.example/appapi/index.php/v71/")
                setupDatabase(this)
                StarrySky.init(this).apply()
            }
        } else {
            if (isMainProcess()) {
                EasyHttpUtils.init(this, false, "https://backend.example/appapi/index.php/v71/")
                setupDatabase(this)
                StarrySky.init(this).apply()
            }
        }

        // These run in every process, after the per-process branch.
        Utils.init(this)
        initNotification()
        xj1.c.a(this)

    }


}
