/*
 * Runs an update download as a started service. startDownload packs the target path and URL into
 * an Intent, and onStartCommand hands them to EasyHttp. The callback posts the saved path, or an
 * empty string on failure, under the "download_finished" tag, then stops this start request.
 * getFilePath builds a path suitable for filePath, using the app's external downloads folder and
 * falling back to its internal files folder. Installing uses a content URI from API 24 and a file
 * URI below that.
 */
package com.elsanex.toyo.common

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.content.FileProvider
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.Utils
import org.simple.eventbus.EventBus
import java.io.File

/**
 * Downloads a new version's APK, tells the app ("download_finished") and opens the installer.
 */
class DownloadService : Service() {

    /**
     * Binding returns no interface; work arrives only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(EXTRA_URL)
        val path = intent?.getStringExtra(EXTRA_PATH)
        // A missing or empty URL or path ends this start at once, and START_NOT_STICKY keeps the
        // system from recreating the service for it.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // The path is split into folder and name for EasyHttp. For example, version "2.1" and name
        // "app.apk" from getFilePath give 2.1_app.apk saved inside the downloads folder.
        val file = File(path)
        EasyHttp.downLoad(url)
            .savePath(file.parent)
            .saveName(file.name)
            .execute(object : DownloadProgressCallBack<String>() {
                override fun onStart() {
                    ToastUtils.show("开始下载新版本")
                }

                override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {}

                override fun onComplete(path: String) {
                    // Listeners get the finished file's path, and the error branch posts an empty
                    // string under the same tag, so an empty value there means the download
                    // failed.
                    EventBus.getDefault().post(path, "download_finished")
                    install(File(path))
                    // stopSelf with this start's id stops the service only if no later start has
                    // arrived, so a second download started meanwhile keeps it running.
                    stopSelf(startId)
                }

                override fun onError(e: ApiException) {
                    LogUtil.e(e)
                    EventBus.getDefault().post("", "download_finished")
                    ToastUtils.show("下载失败，请稍后重试")
                    stopSelf(startId)
                }
            })
        // Returned as soon as the request is queued; the download continues in the callback above.
        return START_NOT_STICKY
    }

    private fun install(apk: File) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
        } else {
            android.net.Uri.fromFile(apk)
        }
        // NEW_TASK is required to start an activity from a Service, and READ_URI_PERMISSION lets
        // the installer open the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    companion object {
        private const val EXTRA_VERSION = "extra_version"
        private const val EXTRA_PATH = "extra_path"
        private const val EXTRA_URL = "extra_url"

        /**
         * A null or empty url still reaches onStartCommand, which then ends that start without
         * downloading.
         */
        @JvmStatic
        fun startDownload(context: Context, version: String, filePath: String, url: String?) {
            val intent = Intent(context, DownloadService::class.java)
                .putExtra(EXTRA_VERSION, version)
                .putExtra(EXTRA_PATH, filePath)
                .putExtra(EXTRA_URL, url)
            context.startService(intent)
        }

        /** Where the APK of a version is kept: the app's download folder, one file per version. */
        @JvmStatic
        fun getFilePath(version: String, fileName: String): String {
            val app = Utils.getApp()
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // internal files folder is used instead. Both folders are private to the app.
            val dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: app.filesDir
            return File(dir, "${version}_$fileName").absolutePath
        }
    }
}
