/*
 * Works out where the NIM SDK and the IM kit keep their files, and hands the kit log directory to
 * the logging options. The SDK root is chosen once per instance and cached, and the log path is
 * built beneath it.
 */
package com.netease.yunxin.kit.corekit.im

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.netease.yunxin.kit.corekit.XKitInitOptions
import com.netease.yunxin.kit.corekit.XKitLogLevel
import com.netease.yunxin.kit.corekit.XKitLogOptions
import java.io.File

class IMKitInitOptions : XKitInitOptions {

    private var nimRootPath: String? = null

    @SuppressLint("UsingALog")
    fun getIMKitRootPath(context: Context): String {
        // For a root of <root> this returns <root>/extra_log/imkit_log/, and logs it on each call.
        val path = getNimSDKRootPath(context) + "/extra_log/imkit_log/"
        Log.i("imkit_log", "imkit_log root path: $path")
        return path
    }

    @SuppressLint("UsingALog")
    fun getNimSDKRootPath(context: Context): String {
        // Later calls return the cached path, so the directory checks and the log line run only on
        // the first call.
        if (nimRootPath == null) {
            nimRootPath = run {
                // 优先使用外部文件目录，不可写时退回内部文件目录
                val sdkStorageRootPath = File(context.getExternalFilesDir(null) ?: context.cacheDir, "nim")
                sdkStorageRootPath.mkdirs()
                var path = if (sdkStorageRootPath.exists() && sdkStorageRootPath.canWrite()) {
                    sdkStorageRootPath.absolutePath
                } else {
                    null
                }
                if (path == null) {
                    // This fallback path is neither created nor checked for writability here.
                    path = File(context.filesDir ?: context.cacheDir, "nim").absolutePath
                }
                path
            }
            Log.i("imkit_log", "nim sdk root path: $nimRootPath")
        }
        return nimRootPath!!
    }

    override fun logOption(context: Context): XKitLogOptions {
        return XKitLogOptions.Builder()
            .level(XKitLogLevel.VERBOSE)
            .path(getIMKitRootPath(context))
            .build()
    }
}
