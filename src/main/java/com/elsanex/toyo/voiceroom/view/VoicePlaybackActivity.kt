/*
 * Plays back a recorded voice room whose id arrives in the launching intent. onCreate sets the
 * layout, wires the controls and listeners in initView, then calls initData, which requests the
 * room's playback info. On success it fills the title, poster and web page and queues the audio
 * with StarrySky. songInfo and playbackInfo are assigned only in that success branch, so the
 * play/pause and share handlers check isInitialized first. Player progress drives the seek bar and
 * time labels, while seek bar drags and the ten-step buttons seek the player; onDestroy stops and
 * releases StarrySky and unregisters the InterruptionMonitor.
 */
package com.elsanex.toyo.voiceroom.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.lzx.starrysky.OnPlayProgressListener
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.lzx.starrysky.utils.CommExtKt
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.ShareUtils
import com.elsanex.toyo.view.CustomWebView
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.net.bean.NERoomPlaybackInfo
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import com.umeng.pro.GlideImageLoader
import unnamed.InterruptionMonitor

class VoicePlaybackActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Created on first use in initView, where its listener is set and it is registered; onDestroy
     * unregisters it, so its callbacks are tied to this activity's lifetime.
     */
    private val player by lazy { InterruptionMonitor(this) }

    /**
     * The key must match the one written by start; the !! throws on first access if the extra is
     * missing, which first happens when the request map is built.
     */
    private val roomId by lazy { intent.getStringExtra("extra_id")!! }

    private val posterLoader by lazy { GlideImageLoader() }

    /**
     * Assigned only after a successful fetch; onPlayPauseClicked returns early until then.
     */
    private lateinit var songInfo: SongInfo

    private lateinit var playbackInfo: NERoomPlaybackInfo

    companion object Launcher {

        /**
         * Puts the room id under "extra_id", which roomId reads lazily.
         */
        fun start(activity: Activity, roomId: String) {
            val intent = Intent(activity, VoicePlaybackActivity::class.java)
            intent.putExtra("extra_id", roomId)
            activity.startActivity(intent)
        }
    }

    /**
     * The first block builds the request from the stored token and room id and runs it; the second
     * hides the loading view and, on Result.Success only, fills the UI and queues the song. Any
     * other result leaves both lateinit fields unset, so play/pause and share do nothing.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun getNERoomRecordInfo() {
        LoadingUtils.showLoading(this)
        launch(
            {
                val map = mutableMapOf<String, String>(
                    "token" to TokenManager.getInstance().token,
                    "room_id" to roomId
                )
                execute {
                    getApi().getNERoomRecordInfo(map)
                }
            },
            {
                LoadingUtils.hideLoading()
                if (it is Result.Success) {
                    playbackInfo = it.data
                    findViewById<TextView>(R.id.tvTitle).text = playbackInfo.name
                    posterLoader.load(this, playbackInfo.poster, findViewById(R.id.ivPoster))
                    // The room id doubles as the song id; the event listener below is registered
                    // with this song's URL as its second argument.
                    songInfo = SongInfo(roomId, playbackInfo.file_url)
                    StarrySky.with().addSongInfo(songInfo)
                    // Switch the play/pause icon with the player state
                    StarrySky.with().addPlayerEventListener(object : OnPlayerEventListener {
                        override fun onPlaybackStageChange(stage: PlaybackStage) {
                            // Only the exact stage string "PLAYING" shows the pause icon; every
                            // other stage shows the play icon.
                            if (stage.stage == "PLAYING") {
                                findViewById<ImageButton>(R.id.audioPlayPause).setImageResource(R.drawable.ic_pause_white_24dp)
                            } else {
                                findViewById<ImageButton>(R.id.audioPlayPause).setImageResource(R.drawable.ic_play_arrow_white_24dp)
                            }
                        }
                    }, songInfo.songUrl)
                    val webView: CustomWebView = findViewById(R.id.webView)
                    webView.settings.javaScriptEnabled = true
                    webView.loadUrl(playbackInfo.content_url)
                }
            })
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onPlayPauseClicked(view: View) {
        if (!::songInfo.isInitialized) return
        // Order matters: idle starts from the queued info, paused resumes, playing pauses, and any
        // remaining state starts the song again.
        if (StarrySky.with().isIdea()) {
            StarrySky.with().playMusicByInfo(songInfo)
        } else if (StarrySky.with().isPaused()) {
            StarrySky.with().restoreMusic()
        } else if (StarrySky.with().isPlaying()) {
            StarrySky.with().pauseMusic()
        } else {
            StarrySky.with().playMusicByInfo(songInfo)
        }
    }

    private fun onForwardClicked(view: View) {
        // SeekBar clamps progress to its range, so with max 60000 and progress 55000 this yields
        // 60000, and the player seeks to the clamped value.
        findViewById<AppCompatSeekBar>(R.id.audioSeekbar).progress += 10000
        StarrySky.with().seekTo(findViewById<AppCompatSeekBar>(R.id.audioSeekbar).progress.toLong())
    }

    private fun onReplayClicked(view: View) {
        // Clamped at zero by SeekBar, so progress 4000 becomes 0 before the seek.
        findViewById<AppCompatSeekBar>(R.id.audioSeekbar).progress -= 10000
        StarrySky.with().seekTo(findViewById<AppCompatSeekBar>(R.id.audioSeekbar).progress.toLong())

    }

    private fun onShareClicked(view: View) {
        // Share data exists only after a successful fetch.
        if (!::playbackInfo.isInitialized) return
        ShareUtils.share(
            rxContext,
            0,
            playbackInfo.share_img,
            playbackInfo.share_title,
            playbackInfo.share_content,
            playbackInfo.share_url
        )
    }

    override fun initData() {
        getNERoomRecordInfo()
    }

    override fun initView() {
        // The toolbar's right image is turned into the share button and made visible here.
        findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.ic_share)
        ViewUtil.show(findViewById<ImageView>(R.id.ivRight))
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            onBackClicked(it)
        }
        // Pause playback when it gets interrupted
        player.setListener(object : InterruptionMonitor.Listener {
            override fun onInterrupted() {
                if (StarrySky.with().isPlaying()) {
                    StarrySky.with().pauseMusic()
                }
            }

            override fun onInterruptionEnded() {

            }
        })
        player.register()
        StarrySky.with().setRepeatMode(100, false)
        findViewById<ImageButton>(R.id.audioPlayPause).setOnClickListener {
            onPlayPauseClicked(it)
        }
        findViewById<ImageButton>(R.id.audioForward10).setOnClickListener {
            onForwardClicked(it)
        }
        findViewById<ImageButton>(R.id.audioReplay10).setOnClickListener {
            onReplayClicked(it)
        }
        // max and the total label are rewritten only when the duration or its formatted text
        // changes; played time and progress are updated on every tick.
        StarrySky.with().setOnPlayProgressListener(object : OnPlayProgressListener {
            override fun onPlayProgress(progress: Long, duration: Long) {
                if (findViewById<AppCompatSeekBar>(R.id.audioSeekbar).max.toLong() != duration) {
                    findViewById<AppCompatSeekBar>(R.id.audioSeekbar).max = duration.toInt()
                }
                if (findViewById<TextView>(R.id.totalTime).text != CommExtKt.formatTime(duration)) {
                    findViewById<TextView>(R.id.totalTime).text = CommExtKt.formatTime(duration)
                }
                findViewById<TextView>(R.id.playedTime).text = CommExtKt.formatTime(progress)
                findViewById<AppCompatSeekBar>(R.id.audioSeekbar).progress = progress.toInt()
            }
        })
        findViewById<AppCompatSeekBar>(R.id.audioSeekbar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // Seeks once when the user releases the thumb rather than on every drag step.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    StarrySky.with().seekTo(seekBar.progress.toLong(), false)
                }

            })
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            onShareClicked(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_playback)
        initView()
        initData()
    }

    /**
     * Playback is stopped before release, and the interruption monitor is unregistered last.
     */
    override fun onDestroy() {
        super.onDestroy()
        StarrySky.with().stopMusic()
        StarrySky.with().release()
        player.unregister()
    }
}
