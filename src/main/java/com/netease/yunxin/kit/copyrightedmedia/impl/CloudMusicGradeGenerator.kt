/*
 * Implements the kit's grade generator on top of FinalKaraokeGradeGenerator and loads the
 * ne_karaoke_pitch native library when an instance is constructed. Listener, enable, initialize,
 * grade calculation and destroy calls go straight to the delegate. PCM format, PCM push and reset
 * instead call this class's native functions, passing the delegate's native instance handle. While
 * that handle is 0 those calls return -1 without reaching native code.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.karaoke.record.grade.FinalKaraokeGradeGenerator
import com.netease.karaoke.record.grade.KaraokeGradeInfo
import com.netease.karaoke.record.grade.KaraokeGradeLyricInfo
import com.netease.karaoke.record.grade.KaraokeGradeNoteInfo
import com.netease.yunxin.kit.copyrightedmedia.api.NEKaraokeGradeListener
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NEKaraokePCMFormat
import java.nio.ByteBuffer

internal class CloudMusicGradeGenerator : NEKaraokeGradeGenerator {

    private external fun nativeSetMode(instance: Long, mode: Int): Int
    private external fun nativeSetSilenceThreshold(instance: Long, threshold: Float): Int
    private external fun nativePushPCMData(instance: Long, data: ByteBuffer, offset: Int, length: Int, last: Boolean): Int
    private external fun nativeSetPCMFormat(instance: Long, type: Int, sampleRate: Int, channels: Int): Int
    private external fun nativeReset(instance: Long): Int

    /**
     * Loading must happen before any external function here is called, because those functions
     * bind to this library.
     */
    init {
        System.loadLibrary("ne_karaoke_pitch")
    }

    private val delegate = FinalKaraokeGradeGenerator()

    override fun setGradeListener(listener: NEKaraokeGradeListener?) {
        // A null listener clears the delegate's listener; otherwise each call wraps the listener
        // in a new adapter.
        delegate.setOnGradeListener(listener?.let { GradeListenerAdapter(it) })
    }

    override fun setEnable(enable: Boolean) {
        delegate.enable(enable)
    }

    private fun setMode(mode: Int): Int {
        return delegate.instance.takeIf { it != 0L }?.let {
            nativeSetMode(it, mode)
        } ?: -1
    }

    private fun setSilenceThreshold(threshold: Float): Int {
        return delegate.instance.takeIf { it != 0L }?.let {
            nativeSetSilenceThreshold(it, threshold)
        } ?: -1
    }

    override fun setPCMFormat(format: NEKaraokePCMFormat): Int {
        return delegate.instance.takeIf { it != 0L }?.let {
            // Sends the enum ordinal, so the native side depends on the declaration order of the
            // format type constants; reordering them changes the value sent.
            nativeSetPCMFormat(it, format.type.ordinal, format.sampleRate, format.channels)
        } ?: -1
    }

    override fun pushPCMData(data: ByteBuffer, offset: Int, length: Int, last: Boolean): Int {
        return delegate.instance.takeIf { it != 0L }?.let {
            // Offset, length and the last-chunk flag are forwarded unchanged, and the native
            // result is returned as is.
            nativePushPCMData(it, data, offset, length, last)
        } ?: -1
    }

    override fun waitFinished() {
        delegate.waitFinished()
    }

    override fun reset(): Int {
        // Reset goes to the native function with the handle, not to a delegate method.
        return delegate.instance.takeIf { it != 0L }?.let {
            nativeReset(it)
        } ?: -1
    }

    override fun calcValidGrades(
        index: Int,
        count: Int,
        ints: IntArray?,
        grades: Array<KaraokeGradeInfo>,
        gradesValidInfo: BooleanArray
    ): Int {
        // Returns whatever count the delegate computes and fills the passed arrays through the
        // delegate.
        return delegate.calcValidGrades(index, count, ints, grades, gradesValidInfo)
    }

    override fun calcFinalGrade(
        grades: Array<KaraokeGradeInfo>,
        numValidLyricGrade: Int,
        infos: Array<KaraokeGradeInfo>?,
        info: KaraokeGradeInfo?
    ) {
        return delegate.calcFinalGrade(grades, numValidLyricGrade, infos, info)
    }

    override fun setNoiseDetectEnable(enable: Boolean) {
        delegate.setNoiseDetectEnable(enable)
    }

    override fun setNoteShift(shift: Int) {
        delegate.setNoteShift(shift)
    }

    override fun isInitialized(): Boolean {
        // Reports the delegate's own init flag, which is set through initialize.
        return delegate.isInit
    }

    override fun initialize(
        notes: Array<KaraokeGradeNoteInfo>,
        lyrics: Array<KaraokeGradeLyricInfo>
    ): Boolean {
        return delegate.init(notes, lyrics)
    }

    override fun setPitchContourEnable(enable: Boolean) {
        delegate.setPitchContourEnable(enable)
    }

    override fun destroy() {
        delegate.destroy()
    }

}
