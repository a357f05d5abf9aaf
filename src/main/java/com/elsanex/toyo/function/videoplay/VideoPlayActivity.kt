/*
 * Plays one video URL full screen with a cover image, both passed as intent extras by start.
 * onCreate selects the Exo2 player manager, then runs initView to set up the orientation helper
 * and player callbacks, and then initData, which reads the extras and has setVideo configure and
 * start playback. Rotation stays off until the player reports it is prepared, which also sets
 * isPlay for onDestroy. A long press offers to download the video into the app's external files
 * directory, and scanFile then copies it into the shared video collection.
 */
package com.elsanex.toyo.function.videoplay

import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.elsanex.toyo.R
import com.elsanex.toyo.view.CustomVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.zhouyou.http.exception.ApiException
import com.umeng.pro.ClickConsumer
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.umeng.pro.GlideImageLoader
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.jakewharton.rxbinding2.view.RxView
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.zhouyou.http.EasyHttp
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.android.synthetic.main.activity_video_play.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.view.LoadingDialog
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class VideoPlayActivity: BaseSwipeBackActivity<BasePresenter<*>>() {

    /**
     * Created in initView and used by back handling, the player callbacks and onDestroy, so
     * initView has to run before any of them.
     */
    private lateinit var orientationUtils: OrientationUtils
    /**
     * Becomes true only in onPrepared; onDestroy releases the player only when it is set.
     */
    private var isPlay = false
    private lateinit var glideImageLoader: GlideImageLoader

    companion object {
        /**
         * Puts the URL and cover image under the extra keys that initData and the long-press
         * download read back.
         */
        fun start(context: Context, url: String, image: String) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("extra_video_url", url)
            intent.putExtra("extra_video_image", image)
            context.startActivity(intent)
        }
    }

    /**
     * Passes an empty title to setVideo; runs after initView because setVideo uses the
     * glideImageLoader and callbacks set up there.
     */
    override fun initData() {
        val title = intent.getStringExtra("extra_video_title")
        val url = intent.getStringExtra("extra_video_url")
        val image = intent.getStringExtra("extra_video_image")
        setVideo(url, image, "")
    }

    override fun onBackPressed() {
        // Portrait is restored first; if backFromWindowFull reports that it left a full-window
        // player, the back press stops there, otherwise default back handling runs.
        orientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        ArmsUtils.fullScreencall(this)
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isPlay) {
            getCurPlay().release()
        }
        orientationUtils.releaseListener()
    }

    override fun onPause() {
        // Pause and resume go to the player getCurPlay returns, which is the full-window one when
        // it exists.
        getCurPlay().onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        getCurPlay().onVideoResume()
        super.onResume()
    }

    override fun initView() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        glideImageLoader = GlideImageLoader()

        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, video_player)
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false)
        video_player.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any) {
                super.onPrepared(url, *objects)
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true)
                isPlay = true
            }

            override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                super.onQuitFullscreen(url, *objects)
                orientationUtils.backToProtVideo()
            }


        })
        video_player.setLockClickListener { _, lock ->
            orientationUtils.isEnable = !lock
        }

        video_player.setOnLongClickListener {
            // The positive button downloads the URL from the launching intent and closes the
            // dialog; the negative button only dismisses it through DismissListener.
            MaterialDialog.Builder(this).content("是否缓存视频？").positiveText("确定").negativeText("取消").onNegative(DismissListener).cancelable(true).onPositive { dialog, _ ->
                run {
                    startDownload(intent.getStringExtra("extra_video_url"))
                    dialog.dismiss()
                }
            }.build().show()
            // Returning true consumes the long press so it does not also count as a click.
            return@setOnLongClickListener(true)
        }
    }

    /**
     * 通过url播放视频
     */
    private fun setVideo(url: String?, image: String?, title: String?) {
        var imageView: ImageView
        // With a null or empty URL setUp is skipped, but the cover, the controls and
        // startPlayLogic below still run.
        if (EmptyUtils.isNotEmpty(url)) {
            // The second setUp argument is true only for URLs ending in .mp4, so a/b.mp4 gives
            // true and a/b.m3u8 gives false.
            if (url!!.endsWith(".mp4")) {
                video_player.setUp(url, true, title)
            } else {
                video_player.setUp(url, false, title)
            }
        }
        imageView = ImageView(rxContext)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        glideImageLoader.loadImage(rxContext, image, imageView)
        video_player.setThumbImageView(imageView)
        video_player.setIsTouchWiget(true)
        video_player.isAutoFullWithSize = true
        video_player.isShowFullAnimation = true
        video_player.fullscreenButton.visibility = View.GONE
        video_player.startButton.visibility = View.GONE

        // Routing the back button through onBackPressed means it also leaves a full-window player
        // before closing.
        RxView.clicks(video_player.backButton)
                .subscribe(object : ClickConsumer<Any?>
                {
                    override fun accept(o: Any?)
                    {
                        onBackPressed()
                    }
                })
        video_player.startPlayLogic()
    }

    /**
     * 获取当前体验的播放器
     *
     * @return GSYVideoPlayer
     */
    private fun getCurPlay(): GSYVideoPlayer
    {
        // Returns the full-window player when the view reports one, otherwise the embedded view
        // itself.
        val view = video_player
        return if (view.fullWindowPlayer != null)
        {
            video_player.fullWindowPlayer
        } else video_player
    }

    private fun startDownload(url: String?)
    {

        // Shown before the request is made; the progress callback hides it once the download is done.
        LoadingDialog.showLoading(this, "正在缓存...", true)
        // path stays null when getExternalFilesDir returns null, and that null is passed to
        // savePath.
        var path: String? = null
        val externalFilesDir = getExternalFilesDir(null)
        if (externalFilesDir != null)
        {
            path = externalFilesDir.absolutePath
        }
        // The name is video_ plus the current milliseconds, for example video_123456789, with no
        // file extension added here.
        val date = "video_" + System.currentTimeMillis()
        url?.let {
            EasyHttp.downLoad(url) //下载地址
                    .savePath(path) //设置保存路径
                    .saveName(date) //设置保存名称
                    .execute(object : DownloadProgressCallBack<String?>() {
                        override fun onStart()
                        {
                            Toast.makeText(this@VideoPlayActivity, "缓存开始", Toast.LENGTH_SHORT).show()
                        }

                        override fun update(progress: Long, total: Long, done: Boolean)
                        {
                            // Progress values are not shown; the loading dialog is only hidden
                            // when the download reports done.
                            if (done)
                                LoadingDialog.hideLoading()
                        }

                        override fun onError(exception: ApiException?)
                        {
                            LoadingDialog.hideLoading()
                            Toast.makeText(this@VideoPlayActivity, "缓存失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onComplete(s: String?)
                        {
                            // The reported path is wrapped as a File and copied into the media
                            // store by scanFile.
                            scanFile(File(s))
                            Toast.makeText(this@VideoPlayActivity, "缓存完成", Toast.LENGTH_SHORT).show()
                        }
                    })
        }

    }

    /**
     * Inserts a MediaStore video row named after the file with type video/mp4 and copies the
     * file's bytes into it. On Q and later the row is placed by a DCIM relative path; before Q it
     * gets an absolute DATA path under DCIM/Camera, and a scan broadcast follows the copy.
     */
    fun scanFile(file: File) {
        val fileName: String = file.getName()
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        } else {
            val externalStorage = Environment.getExternalStorageDirectory()
            values.put(MediaStore.MediaColumns.DATA, externalStorage.path + "/" + Environment.DIRECTORY_DCIM + "/Camera/" + fileName)
        }
        val contentResolver: ContentResolver = contentResolver
        val uri: Uri? = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        if (uri != null) {
            try {
                // If the resolver gives no output stream, the method returns without copying.
                val out: OutputStream = contentResolver.openOutputStream(uri) ?: return
                // The output stream is closed here by hand because the use blocks that would close
                // it have not been entered yet; the rethrown IOException is caught by the outer
                // catch.
                val `in`: InputStream = try { FileInputStream(file) } catch (e: IOException) { out.close(); throw e }
                val bufferedInputStream = BufferedInputStream(`in`)
                val bufferedOutputStream = BufferedOutputStream(out)
                // The nested use blocks close the output stream, then the input stream, even if
                // the copy throws.
                bufferedInputStream.use { bufferedOutputStream.use {
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream,
                // flushing after every chunk.
                val buffer = ByteArray(1024)
                var len = bufferedInputStream.read(buffer)
                while (len >= 0) {
                    bufferedOutputStream.write(buffer, 0, len)
                    bufferedOutputStream.flush()
                    len = bufferedInputStream.read(buffer)
                }
                } }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // 先前版本，保存成功后发送广播以便能在相册中找到
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                    sendBroadcast(intent)
                }
            } catch (e: IOException) {
                // Copy failures are only printed, and the caller's completion toast still shows.
                e.printStackTrace()
            }
        }
    }
}
