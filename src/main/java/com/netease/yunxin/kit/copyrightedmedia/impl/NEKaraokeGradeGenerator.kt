/*
 * Declares the contract for a karaoke grading engine that is set up with reference note and lyric
 * arrays, fed raw PCM buffers in a given format, and reports grades to a listener, with helpers
 * for computing final and per-range grades. The companion hands out one shared implementation
 * rather than letting callers construct their own.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.karaoke.record.grade.KaraokeGradeInfo
import com.netease.karaoke.record.grade.KaraokeGradeLyricInfo
import com.netease.karaoke.record.grade.KaraokeGradeNoteInfo
import com.netease.yunxin.kit.copyrightedmedia.api.NEKaraokeGradeListener
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NEKaraokePCMFormat
import java.nio.ByteBuffer

interface NEKaraokeGradeGenerator {
    companion object {
        /**
         * Created eagerly when the companion initializes; every getInstance call returns this same
         * object, so any listener, format or state it holds is shared by all callers.
         */
        private val _instance: NEKaraokeGradeGenerator = CloudMusicGradeGenerator()
        fun getInstance(): NEKaraokeGradeGenerator{
            return _instance
        }
    }

    fun setPCMFormat(wavFormat: NEKaraokePCMFormat):Int
    fun setGradeListener(listener: NEKaraokeGradeListener?)
    fun initialize(notes: Array<KaraokeGradeNoteInfo>, lyrics: Array<KaraokeGradeLyricInfo>): Boolean
    fun isInitialized(): Boolean
    fun setEnable(enable: Boolean)
    fun setNoteShift(noteShift: Int)
    fun calcFinalGrade(grades: Array<KaraokeGradeInfo>, numValidLyricGrade: Int,
                       result: Array<KaraokeGradeInfo>?, finalGrade: KaraokeGradeInfo?)
    fun calcValidGrades(startIndex: Int, numGrade: Int, tmpCountArr: IntArray?,
                        tmpFloatArr: Array<KaraokeGradeInfo>, validFlagArr: BooleanArray): Int
    fun setNoiseDetectEnable(enable: Boolean)
    fun setPitchContourEnable(enable: Boolean)
    fun pushPCMData(pcmData: ByteBuffer, inNumSample: Int, numValidGrade: Int,
                    isToCalcGrade: Boolean): Int
    fun reset(): Int
    fun waitFinished()
    fun destroy()
}
