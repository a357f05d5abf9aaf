/*
 * Contract for a media player. Callers drive playback through play, pause, seek, speed and volume
 * methods, and they poll position, duration and state. The player reports state changes, errors,
 * metadata, completion and preparation back through the one Callback given to setCallback.
 */
package com.umeng.pro

import com.lzx.starrysky.SongInfo

/**
 * Interface representing an application component that plays media.
 */
interface Playback {
    fun onFastForward(speed: Float)
    fun getCurrentStreamPosition(): Long
    fun pause()
    fun play(songInfo: SongInfo, isPlayWhenReady: Boolean)
    fun stop()
    fun seekTo(position: Long)
    fun getBufferedPosition(): Long
    fun skipToPrevious()
    fun skipToNext()
    fun onDerailleur(refer: Boolean, multiple: Float)
    fun onRewind(speed: Float)//倒带
    fun isPlaying(): Boolean
    fun getCurrPlayInfo(): SongInfo?
    fun getAudioSessionId(): Int
    fun getDuration(): Long
    fun getPlaybackState(): Int //获取当前播放状态
    fun getPlaybackSpeed(): Float
    fun getVolume(): Float
    fun setVolume(volume: Float)
    var currentMediaId: String
    fun setCallback(callback: Callback?)

    /**
     * The state codes are not sequential: 5 is unused and paused is 6. Compare against these
     * names, not numeric ranges.
     */
    companion object {
        const val STATE_STOPPED: Int = 1
        const val STATE_PAUSED: Int = 6
        const val STATE_PLAYING: Int = 3
        const val STATE_FAST_FORWARDING = 4
        const val STATE_BUFFERING: Int = 2
    }

    /**
     * Callback used to communicate with internal components
     */
    interface Callback {
        fun onPlaybackStateChanged(songInfo: SongInfo?, playWhenReady: Boolean, state: Int)
        fun onPlaybackError(songInfo: SongInfo?, error: String)
        fun onMetadataChanged(event: FocusChangeEvent)
        fun onCompletion()
        fun onPrepared()
    }
}
