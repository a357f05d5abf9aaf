package com.elsanex.toyo.function.sport.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleService
import com.bumptech.glide.Glide
import com.lzx.starrysky.StarrySky
import com.elsanex.toyo.R
import com.umeng.pro.mi1
import com.umeng.pro.re

/**
 * Floating window service. The same inflated view is shown, hidden or dismissed in response to the
 * three ACTION_ broadcasts.
 */
class PlayMusicWindowService : LifecycleService() {

    private lateinit var floatingWindowHelper: mi1
    private var floatingView: View? = null

    override fun onCreate() {
        super.onCreate()
        serviceRunning = true
        floatingWindowHelper = mi1(this)
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent, so the root's layout_ attributes in the XML are ignored.
        val floatingView = inflater.inflate(R.layout.music_suspended_window, null, false)
        // Kept in a field so the receiver acts on this same view later.
        this.floatingView = floatingView
        initView(floatingView)
        floatingWindowHelper.a(floatingView, true)
        val intentFilter = IntentFilter(ACTION_SHOW_FLOATING)
        intentFilter.addAction(ACTION_HIDE_FLOATING)
        intentFilter.addAction(ACTION_DISMISS_FLOATING)
        re.a(this).a(localBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        // The receiver is unregistered before the window is torn down, and serviceRunning is
        // cleared just before the superclass call.
        re.a(this).a(localBroadcastReceiver)
        floatingWindowHelper.b()
        serviceRunning = false
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    internal fun setDataToView(rootView: View) {
        // Does nothing when no song is returned. Also called again by PlayStateObserver on pause
        // and play.
        val songInfo = StarrySky.with().getNowPlayingSongInfo()

        if (songInfo != null) {
            //音乐封面
            val musicImage = rootView.findViewById<ImageView>(R.id.musicImage)
            // Any exception while starting the cover load is ignored, so the name and button still
            // get bound.
            try {
                Glide.with(this.applicationContext)
                    .load(songInfo.songCover)
                    .into(musicImage)
            } catch (exception: Exception) {
            }

            //音乐名字
            val musicName = rootView.findViewById<TextView>(R.id.musicName)
            musicName.text = songInfo.songName

            //播放暂停按钮
            val playMusicButton = rootView.findViewById<ImageButton>(R.id.musicPlayButton)
            // The icon follows StarrySky.with().isPlaying(): start_play_music when it returns true, pause_play_music
            // otherwise.
            if (null != playMusicButton) {
                if (StarrySky.with().isPlaying()) {
                    playMusicButton.setImageResource(R.drawable.start_play_music)
                } else {
                    playMusicButton.setImageResource(R.drawable.pause_play_music)
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private fun initView(rootView: View?) {
        rootView?.run {

            //获取暂停播放按钮并设置监听
            val playMusicButton = findViewById<ImageButton>(R.id.musicPlayButton)
            playMusicButton.setOnClickListener(PlayButtonClickListener)

            //获取删除按钮
            val deleteWindowButton = findViewById<ImageButton>(R.id.deleteMusicWindow)
            // Same steps as ACTION_DISMISS_FLOATING: the window is removed, StarrySky.with().stopMusic() is called
            // and the service stops.
            deleteWindowButton.setOnClickListener {
                floatingWindowHelper.d(this)
                StarrySky.with().stopMusic()
                stopSelf()
            }

            //将歌曲数据绑定到控件上
            setDataToView(this)

            //设置播放状态监听，当播放状态改变时重新绑定数据到UI上
            StarrySky.with().playbackState().observe(this@PlayMusicWindowService, PlayStateObserver(this, this@PlayMusicWindowService, this))
        }
    }

    companion object {
        const val ACTION_SHOW_FLOATING = "action_show_floating"
        const val ACTION_HIDE_FLOATING = "action_hide_floating"
        const val ACTION_DISMISS_FLOATING = "action_dismiss_floating"

        private var serviceRunning: Boolean = false

        fun isServiceRunning(): Boolean {
            return serviceRunning
        }

        /**
         * Other code can overwrite the flag here. onCreate and onDestroy also set it.
         */
        fun setServiceRunning(serviceRunning: Boolean) {
            this.serviceRunning = serviceRunning
        }
    }

    private val localBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            // A null intent or action becomes "", which matches no action and is ignored.
            val action: String = intent?.action ?: ""

            if (ACTION_SHOW_FLOATING == action) {
                floatingWindowHelper.a(floatingView)
            } else if (ACTION_HIDE_FLOATING == action) {
                floatingWindowHelper.d(floatingView)
            } else if (ACTION_DISMISS_FLOATING == action) {
                // After stopSelf, onDestroy unregisters this receiver, so later broadcasts are not
                // handled.
                floatingWindowHelper.d(floatingView)
                StarrySky.with().stopMusic()
                stopSelf()
            }
        }
    }
}
