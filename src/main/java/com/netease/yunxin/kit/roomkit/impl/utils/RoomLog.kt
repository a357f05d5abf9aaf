/*
 * Routes RoomKit logging to XKitLog under a fixed module name and, the first time it is asked,
 * works out the root directory for NIM SDK files, from which the NERtc and RoomKit log folders are
 * derived.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.netease.yunxin.kit.corekit.XKitLog
import com.netease.yunxin.kit.corekit.XKitLogOptions
import java.io.File

object RoomLog {
    private const val MODULE = "RoomKit"

    /**
     * Cached after the first getNimSDKRootPath call; later calls ignore their context.
     */
    private var nimRootPath: String? = null

    fun init(applicationContext: Context, options: XKitLogOptions) {
        XKitLog.init(applicationContext, options)
    }

    fun d(tag: String, log: String) {
        XKitLog.d(tag, log, MODULE)
    }

    fun api(tag: String, log: String) {
        XKitLog.api(tag, log, MODULE)
    }

    fun i(tag: String, log: String) {
        XKitLog.i(tag, log, MODULE)
    }

    fun w(tag: String, log: String) {
        XKitLog.w(tag, log, MODULE)
    }

    fun e(tag: String, log: String) {
        XKitLog.e(tag, log, MODULE)
    }

    fun e(tag: String, log: String, e: Throwable?) {
        // Appends the throwable's stack trace after a newline so it lands in the same log entry.
        XKitLog.e(tag, "$log \n ${Log.getStackTraceString(e)}", MODULE)
    }

    @SuppressLint("UsingALog")
    fun getNimSDKRootPath(context: Context): String {
        if (nimRootPath == null) {
            var rootPath: String? = null
            // Prefers a nim folder in app-specific external storage, falling back to the cache dir
            // when external storage is unavailable.
            val fileDir = File(context.getExternalFilesDir(null) ?: context.cacheDir, "nim")
            fileDir.mkdirs()
            var pathFile: File? = fileDir
            // A directory that could not be created or is not writable is rejected, so the
            // internal files directory below is used instead.
            if (!pathFile!!.exists() || !pathFile.canWrite()) {
                pathFile = null
            }
            if (pathFile != null) {
                rootPath = pathFile.absolutePath
            }
            if (rootPath == null) {
                pathFile = File(context.filesDir ?: context.cacheDir, "nim")
                rootPath = pathFile.absolutePath
            }
            nimRootPath = rootPath
            Log.i("RoomLog", "nim sdk root path: $rootPath")
        }
        return nimRootPath!!
    }

    @SuppressLint("UsingALog")
    fun getNERtcRootPath(context: Context): String {
        // Appends a subfolder to the cached NIM root, e.g. root /x/nim gives
        // /x/nim/extra_log/NERtc/.
        val rootPath = "${getNimSDKRootPath(context)}/extra_log/NERtc/"
        Log.i("RoomLog", "getNERtcRootPath root path: $rootPath")
        return rootPath
    }

    @SuppressLint("UsingALog")
    fun getRoomKitRootPath(context: Context): String {
        val rootPath = "${getNimSDKRootPath(context)}/extra_log/RoomKit/"
        Log.i("RoomLog", "roomkit root path: $rootPath")
        return rootPath
    }
}
