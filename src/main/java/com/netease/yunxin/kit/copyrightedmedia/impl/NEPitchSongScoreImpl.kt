/*
 * Implements the public NEPitchSongScore API by forwarding every call and property, unchanged, to
 * NEPitchRecordSingMarker. That marker is referenced without being constructed, so it is a single
 * shared instance. Every NEPitchSongScoreImpl therefore drives the same marker, and listeners,
 * scoring state, pause or reset set through one instance are visible through all others.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.NEKaraokeGradeListener
import com.netease.yunxin.kit.copyrightedmedia.api.NEPitchSongScore
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchAudioData
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchRecordSingInfo

internal class NEPitchSongScoreImpl : NEPitchSongScore {
    private val tag = "NEPitchRecordSingMarker"
    private val singMarker = NEPitchRecordSingMarker

    override fun addGradeListener(listener: NEKaraokeGradeListener) {
        singMarker.addGradeListener(listener)
    }

    override fun destroy() {
        singMarker.destroy()
    }

    /**
     * The score is not returned but delivered through the callback, and the call may throw
     * InterruptedException.
     */
    @Throws(InterruptedException::class)
    override fun getFinalScore(callback: NECopyrightedMedia.Callback<NEPitchRecordSingInfo>) {
        singMarker.getFinalScore(callback)
    }

    override fun initialize(singInfo: NEPitchRecordSingInfo) {
        // If midiContent, lyricContent or separator is null, initialization is skipped silently
        // and the marker keeps whatever state it had.
        if (singInfo.midiContent != null
            && singInfo.lyricContent != null
            && singInfo.separator != null
        ) {
            // pitchModel and lyricModel are not among the checked fields; if either is null here,
            // the !! throws NullPointerException.
            singMarker.initWithItem(singInfo.pitchModel!!,singInfo.startTime,singInfo.endTime,singInfo.lyricModel!!)
        }
    }

    override val isStarting: Boolean
        get() = singMarker.isStarting()

    override val isValidSong: Boolean
        get() = singMarker.isValidSong

    override fun pause() {
        singMarker.pause()
    }

    override fun pushAudioData(audioData: NEPitchAudioData) {
        singMarker.pushAudioData(audioData)
    }

    override fun removeGradeListener(listener: NEKaraokeGradeListener) {
        singMarker.removeGradeListener(listener)
    }

    override fun reset() {
        singMarker.reset()
    }

    override fun resetPitch() {
        singMarker.resetPitch()
    }

    override fun start() {
        singMarker.start()
    }

    override fun update(time: Long) {
        singMarker.update(time)
    }
}
