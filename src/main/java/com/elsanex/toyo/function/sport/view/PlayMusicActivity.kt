/*
 * Shows the StarrySky player's current song on a screen with a rotating disc, play/pause, next and
 * previous controls, a seek bar and time labels. The controls call into playMusicView, and a
 * progress listener and a playback-state observer push player changes back into the views. Leaving
 * through system back or the toolbar back button goes to showSuspendedWindow. That path needs
 * overlay permission from Android M on, then shows a floating window through
 * PlayMusicWindowService. Local broadcasts hide that window when this screen opens and show it
 * again when the screen is left.
 */
package com.elsanex.toyo.function.sport.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.service.PlayMusicWindowService
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.lzx.starrysky.manager.PlaybackStage
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.android.synthetic.main.activity_play_music.*
import me.valmetor.base.base.BaseActivity

class PlayMusicActivity : BaseActivity<SportPresenter>() {


    /**
     * 显示悬浮窗口
     */
    private fun showSuspendedWindow() {
        // Below M no overlay check is made. From M on, without permission the user is sent to this
        // package's overlay settings page and the screen stays open, so another back press is
        // needed after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingView()
                // Calls the inherited back handling directly, because this class's own
                // onBackPressed would loop back into showSuspendedWindow.
                super.onBackPressed()
            } else {
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            }
        } else {
            showFloatingView()
            super.onBackPressed()
        }
    }

    private fun showFloatingView() {
        // 启动悬浮窗口
        if (PlayMusicWindowService.isServiceRunning()) {
        // A running service is reached by local broadcast; it is only started when it is not yet
        // running.
        val intent = Intent("action_show_floating")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {
            startService(Intent(this, PlayMusicWindowService::class.java))
        }
    }

    override fun initData() {
        // Hides a floating window left from an earlier exit; nothing is sent when the service is
        // not running.
        if (PlayMusicWindowService.isServiceRunning()) {
            val intent = Intent("action_hide_floating")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    override fun initView() {
        val songInfo = com.lzx.starrysky.StarrySky.with().getNowPlayingSongInfo()
        // With no current song the title stays at its layout visibility and the cover is left
        // unset, but the disc still starts rotating.
        if (songInfo != null) {
            findViewById<TextView>(R.id.tv_left).apply {
                text = songInfo.songName
                visibility = View.VISIBLE
            }
            playMusicView.setMusicIcon(songInfo.songCover)
        }
        playMusicView.startDiscRotation()
        playMusicState.setOnClickListener {
            if (com.lzx.starrysky.StarrySky.with().isPlaying()) {
                playMusicView.pausePlayback()
            } else {
                // Resume, next and previous all set a pending status ("START", "NEXT", "LAST")
                // before resumePlayback, while pause calls pausePlayback directly.
                playMusicView.setStatusInPausing("START")
                playMusicView.resumePlayback()
            }
        }
        nextMusic.setOnClickListener {
            playMusicView.setStatusInPausing("NEXT")
            playMusicView.resumePlayback()
        }
        lastMusic.setOnClickListener {
            playMusicView.setStatusInPausing("LAST")
            playMusicView.resumePlayback()
        }
        progress.setOnSeekBarChangeListener(SeekBarListener())
        com.lzx.starrysky.StarrySky.with().setOnPlayProgressListener(object : com.lzx.starrysky.OnPlayProgressListener {
            override fun onPlayProgress(progress: Long, duration: Long) {
                // The seek bar's max is reset only when the reported duration differs from it, so
                // most ticks only move the progress.
                if (this@PlayMusicActivity.progress.max.toLong() != duration) this@PlayMusicActivity.progress.max = duration.toInt()
                this@PlayMusicActivity.progress.progress = progress.toInt()
                runMusicTime.text = com.lzx.starrysky.utils.CommExtKt.formatTime(progress)
                totalMusicTime.text = com.lzx.starrysky.utils.CommExtKt.formatTime(duration)
            }
        })
        // The observer is tied to this activity's lifecycle; stages other than PLAYING and PAUSE
        // leave the views unchanged.
        com.lzx.starrysky.StarrySky.with().playbackState().observe(this, Observer<PlaybackStage> {
            when (it.stage) {
                "PLAYING" -> {
                    // songInfo can be null; then null is assigned to both the title and the cover.
                    findViewById<TextView>(R.id.tv_left).text = it.songInfo?.songName
                    playMusicView.setMusicIcon(it.songInfo?.songCover)
                    // While playing, the button shows start_play_music; while paused, it shows
                    // pause_play_music.
                    playMusicState.setImageResource(R.drawable.start_play_music)
                }
                "PAUSE" -> {
                    playMusicState.setImageResource(R.drawable.pause_play_music)
                }
            }
        })
    }

    override fun onBackPressed() {
        showSuspendedWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_music)
        // The toolbar back button follows the same path as the system back key.
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener{
            showSuspendedWindow()
        }
        initView()
        initData()
    }
    companion object Companion {
        fun start(activity: Activity) {
            // Request code 100 returns the result to the calling activity's onActivityResult.
            activity.startActivityForResult(Intent(activity, PlayMusicActivity::class.java),100)
        }
    }
}
