/*
 * Tracks audio focus for playback. updateAudioFocus uses the play flag and playback state to
 * decide whether to request or abandon focus. It calls the platform through AudioFocusRequest on
 * API 26 and above, and through the older stream-based call below that. Platform focus changes
 * arrive through the inner listener. They update the shared focusGain, audioFocusState and
 * volumeMultiplier fields and reach the optional listener as a FocusChangeEvent. The gain type is
 * derived once, in init, from the fixed default attributes, and release gives held focus back.
 */
package com.umeng.pro

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.Util.SDK_INT
import com.google.android.exoplayer2.util.Util.getStreamTypeForAudioUsage
import com.lzx.starrysky.f

class FocusManager(val context: Context) {

    /**
     * Holds one of the STATE_* values 0 to 3, so after a transient loss (2 or 3) a later request
     * asks the platform again instead of returning early.
     */
    private var focusGain = 0//当前焦点
    private var focusListener: AudioFocusListener
    private val audioAttributes: AudioAttributes = AudioAttributes.DEFAULT//播放属性
    private var audioManager: AudioManager? = null
    /**
     * Platform gain type derived in init from audioAttributes; with AudioAttributes.DEFAULT (media
     * usage) it is AudioManager.AUDIOFOCUS_GAIN, value 1.
     */
    private var playerCommand = 0
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Value carried in events: 1 after gain, 0 after a transient loss, -1 after a permanent loss;
     * a duckable loss leaves it unchanged.
     */
    private var audioFocusState = 1
    var listener: OnFocusStateChangeListener? = null//焦点状态变化监听
    private var rebuildAudioFocusRequest = false//是否重新构建焦点请求
    /**
     * 1.0 except while focusGain is STATE_LOSS_TRANSIENT_CAN_DUCK, when it is 0.2; it is only
     * reported in events, not applied here.
     */
    private var volumeMultiplier = 1.0f

    companion object {
        const val STATE_NO_FOCUS = 0//没有焦点，表示焦点放弃
        const val STATE_HAVE_FOCUS = 1
        const val DUCK_VOLUME = 0.2f
        const val FULL_VOLUME = 1.0f

        /**
         * 焦点短暂失去
         */
        const val STATE_LOSS = 2
        /**
         * 焦点短暂失去，可降低音量继续播放
         */
        const val STATE_LOSS_TRANSIENT_CAN_DUCK = 3

        const val PLAYER_COMMAND_WAIT_FOR_CALLER = 0
        const val PLAYER_COMMAND_PLAY_WHEN_READY = 1
        const val REQUEST_FAILED = -1
    }

    fun release() {
        abandonAudioFocus()
    }

    /**
     * Runs after the property initializers above, so audioAttributes is already DEFAULT when the
     * gain type is derived.
     */
    init {
        focusListener = AudioFocusListener()
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        playerCommand = convertAudioAttributesToFocusGain(audioAttributes)
    }


    /**
     * 表示我播放了
     */
    private fun requestAudioFocus(): Int {
        //已经获取焦点
        if (focusGain == STATE_HAVE_FOCUS){
            return STATE_HAVE_FOCUS
        }
        val focusRequestResult = if (SDK_INT >= Build.VERSION_CODES.O) {
            requestAudioFocusV26()
        } else {
            requestAudioFocusDefault()
        }
        // Any result other than AUDIOFOCUS_REQUEST_GRANTED, including the 0 returned when no
        // AudioManager exists, counts as failure and sets focusGain to 0.
        if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {// 焦点获取成功
            setAudioFocusState(STATE_HAVE_FOCUS)
        } else {
            // 焦点获取失败
            setAudioFocusState(STATE_NO_FOCUS)
            return REQUEST_FAILED
        }
        return STATE_HAVE_FOCUS
    }

    @Suppress("DEPRECATION")
    private fun requestAudioFocusDefault(): Int {
        // A missing AudioManager yields 0, which equals AudioManager.AUDIOFOCUS_REQUEST_FAILED, so
        // the caller treats it as a refusal.
        return if (audioManager == null) {
            STATE_NO_FOCUS
        } else audioManager!!.requestAudioFocus(
                focusListener,
                getStreamTypeForAudioUsage(audioAttributes.usage),
                playerCommand
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun requestAudioFocusV26(): Int {
        // The request is built once and reused; a rebuild starts from the previous request through
        // the copying Builder, so its gain type and other settings carry over.
        if (audioFocusRequest == null || rebuildAudioFocusRequest) {
            val builderV26 = if (audioFocusRequest == null) AudioFocusRequest.Builder(playerCommand) else AudioFocusRequest.Builder(audioFocusRequest!!)
            val willPauseWhenDucked = willPauseWhenDucked()
            audioFocusRequest = builderV26.setAudioAttributes(audioAttributes.audioAttributesV21)
                    .setWillPauseWhenDucked(willPauseWhenDucked)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build()
            rebuildAudioFocusRequest = false
        }
        return if (audioManager == null) {
            STATE_NO_FOCUS
        } else audioManager!!.requestAudioFocus(audioFocusRequest!!)
    }

    /**
     * Speech content asks to be paused rather than lowered in volume when it would be ducked.
     */
    private fun willPauseWhenDucked(): Boolean {
        return audioAttributes
                .contentType == C.CONTENT_TYPE_SPEECH
    }


    /**
     * 放弃音频焦点
     */
    private fun abandonAudioFocus() {
        // Nothing to give back when focus is not held; a transient-loss state (2 or 3) still
        // abandons.
        if (focusGain == STATE_NO_FOCUS) {
            return
        }
        if (SDK_INT >= Build.VERSION_CODES.O) {
            abandonAudioFocusV26()
        } else {
            abandonAudioFocusDefault()
        }
        setAudioFocusState(STATE_NO_FOCUS)
    }

    @Suppress("DEPRECATION")
    private fun abandonAudioFocusDefault() {
        if (audioManager == null) {
            return
        }
        audioManager!!.abandonAudioFocus(focusListener)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun abandonAudioFocusV26() {
        // No request exists if focus was never requested on this API level, so there is nothing to
        // abandon.
        if (audioFocusRequest == null) {
            return
        }
        if (audioManager == null) {
            return
        }
        audioManager!!.abandonAudioFocusRequest(audioFocusRequest!!)
    }

    private fun setAudioFocusState(focus: Int) {
        // Equal states return early, leaving volumeMultiplier as is.
        if (focusGain == focus) {
            return
        }
        focusGain = focus
        // For example, moving from 3 to 1 restores 1.0, and moving from 1 to 3 sets 0.2.
        val newVolumeMultiplier = if (focusGain == STATE_LOSS_TRANSIENT_CAN_DUCK) DUCK_VOLUME else FULL_VOLUME
        if (volumeMultiplier == newVolumeMultiplier) {
            return
        }
        volumeMultiplier = newVolumeMultiplier
    }

    /**
     * 应该释放焦点
     */
    private fun shouldAbandonAudioFocus(playerState: Int): Boolean {
        // With the default attributes playerCommand equals 1, so only a playbackState of 1 leads
        // to abandoning.
        return playerState == 1 || playerCommand != PLAYER_COMMAND_PLAY_WHEN_READY
    }

    fun updateAudioFocus(playWhenReady: Boolean,
                                 playbackState: Int): Int {
        // Returns 1 with playWhenReady on the abandon path, or the request result (1 or -1) on the
        // request path; without playWhenReady it returns -1 and makes no request.
        return if (shouldAbandonAudioFocus(playbackState)) {
            abandonAudioFocus() //处于释放状态
            if (playWhenReady) STATE_HAVE_FOCUS else REQUEST_FAILED
        } else {
            if (playWhenReady) requestAudioFocus() else REQUEST_FAILED
        }
    }

    /**
     * Maps the usage to a platform gain type: media and games get AUDIOFOCUS_GAIN, calls and
     * alarms a transient gain, notifications and guidance a duckable transient gain; null and
     * unlisted usages give AUDIOFOCUS_NONE.
     */
    private fun convertAudioAttributesToFocusGain(audioAttributes: AudioAttributes?): Int {
        if (audioAttributes == null) {
            return AudioManager.AUDIOFOCUS_NONE
        }
        when (audioAttributes.usage) {
            C.USAGE_UNKNOWN, C.USAGE_MEDIA, C.USAGE_GAME -> return AudioManager.AUDIOFOCUS_GAIN
            C.USAGE_VOICE_COMMUNICATION, C.USAGE_ALARM -> return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            C.USAGE_NOTIFICATION, C.USAGE_NOTIFICATION_RINGTONE, C.USAGE_NOTIFICATION_COMMUNICATION_REQUEST, C.USAGE_NOTIFICATION_COMMUNICATION_INSTANT, C.USAGE_NOTIFICATION_COMMUNICATION_DELAYED, C.USAGE_NOTIFICATION_EVENT, C.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE, C.USAGE_ASSISTANCE_SONIFICATION -> return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            // Accessibility content of speech type gets a plain transient gain, other
            // accessibility content a duckable one.
            C.USAGE_ASSISTANCE_ACCESSIBILITY
            -> return if (audioAttributes.contentType == C.CONTENT_TYPE_SPEECH) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT else AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            // Exclusive transient focus needs API 19, so older levels fall back to a plain
            // transient gain.
            C.USAGE_ASSISTANT -> if (SDK_INT >= 19) {
                return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
            } else {
                return AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            }
            else -> return AudioManager.AUDIOFOCUS_NONE
        }
    }

    private fun handlePlatformAudioFocusChange(platformChange: Int) {
        when {
            // Both transient losses notify the listener, but only the non-duckable one sets
            // audioFocusState to 0; a can-duck loss gives focusGain 3 and volume 0.2 with
            // audioFocusState unchanged.
            platformChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || platformChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (platformChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    audioFocusState = PLAYER_COMMAND_WAIT_FOR_CALLER
                    setAudioFocusState(STATE_LOSS)
                } else {
                    setAudioFocusState(STATE_LOSS_TRANSIENT_CAN_DUCK)
                }
                listener?.onFocusStateChange(FocusChangeEvent(null,focusGain,audioFocusState,volumeMultiplier))
            }
            platformChange == AudioManager.AUDIOFOCUS_LOSS -> {
                // Set before abandonAudioFocus drops focusGain to 0, so the event carries
                // focusGain 0 and state -1.
                audioFocusState = REQUEST_FAILED
                abandonAudioFocus()
                listener?.onFocusStateChange(FocusChangeEvent(null,focusGain,audioFocusState,volumeMultiplier))

            }
            platformChange == AudioManager.AUDIOFOCUS_GAIN -> {
                // Gain restores focusGain 1 and volume 1.0, so a ducked player returns to full
                // volume.
                setAudioFocusState(STATE_HAVE_FOCUS)
                audioFocusState = STATE_HAVE_FOCUS
                listener?.onFocusStateChange(FocusChangeEvent(null,focusGain,audioFocusState,volumeMultiplier))
            }
            else -> {
                // Other values change no state and send no event.
                f.D.a("Unknown focus change type: $platformChange")
            }
        }
    }


    /**
     * Receives an event after each handled platform change; requests and abandons made here do not
     * call it.
     */
    interface OnFocusStateChangeListener {
        fun onFocusStateChange(event: FocusChangeEvent)
    }


    /**
     * The same instance is passed in both the request and the abandon paths.
     */
    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            handlePlatformAudioFocusChange(focusChange)
        }
    }

}
