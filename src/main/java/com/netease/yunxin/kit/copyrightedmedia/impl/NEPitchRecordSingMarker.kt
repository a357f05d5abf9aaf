/*
 * Runs karaoke sing-along scoring as a single shared object. initWithItem turns the pitch notes
 * and lyric lines into inputs for NEKaraokeGradeGenerator and registers a grade listener on it.
 * start and pause gate pushAudioData, which forwards PCM frames to the generator. Each sentence
 * grade passes through addScore into mSentenceScore, goes out to the registered listeners, and is
 * copied into pitchSingInfo.markModels. getFinalScore waits for the generator, drops sentences
 * outside the valid time window and delivers the final grade on the main thread. Because all state
 * lives here, initWithItem must run before start and pushAudioData.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.karaoke.record.grade.KaraokeGradeInfo
import com.netease.karaoke.record.grade.KaraokeGradeLyricInfo
import com.netease.karaoke.record.grade.KaraokeGradeNoteInfo
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.NEErrorCode
import com.netease.yunxin.kit.copyrightedmedia.api.NEKaraokeGradeListener
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchAudioData
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchItemModel
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchLyric
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchModel
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchRecordSingInfo
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchRecordSingMarkModel
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NEKaraokePCMFormat
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NEKaraokePCMType
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NERecordSingType
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 跟唱评分管理类
 * 封装开始评分，停止评分等操作
 * @property mSentenceScore ArrayList<KaraokeGradeInfo>
 */
internal object NEPitchRecordSingMarker {

    private const val TAG = "NEPitchRecordSingMarker"

    private const val MAX_MISTAKE_VALUE = 500

    /**
     * 跟唱PK信息
     */
    val pitchSingInfo by lazy { NEPitchRecordSingInfo() }
    internal val mKaraokeGradeGenerator: NEKaraokeGradeGenerator by lazy {
        NEKaraokeGradeGenerator.getInstance()
    }

    // 是否可用歌曲，如果pitch或者lyric有问题，则认为该歌曲不可用
    public var isValidSong = false
        /**
         * Only initWithItem sets this to true, and only when both the pitch list and the lyric
         * lines are non-empty. reset clears it, and pushAudioData and getFinalScore do nothing
         * useful while it is false.
         */
        private set

    private var startScore = false

    /**
     * The PCM format is sent once, from the first accepted audio frame. Only destroy clears this
     * flag, so reset and initWithItem keep the earlier format.
     */
    private var hasSetPcmFormat = false
    /**
     * Refreshed by initWithItem from the first lyric line.
     */
    private var lrcPreludeTime = pitchSingInfo.lyricModel?.lineModels?.get(0)?.startTime ?: 0
    /**
     * Set through update. getFinalScore subtracts pitchSingInfo.startTime from it to get the sung
     * duration.
     */
    internal var currentTimeMillis = 0L
    /**
     * Passed to getScoreValidTime to pick whether a partial session's window ends at the last
     * lyric line.
     */
    internal var mIsComplete = false

    /**
     * 每句得分情况
     */
    internal var mSentenceScore = ArrayList<KaraokeGradeInfo>()

    /**
     * 有效得分的句数
     */
    internal var validSentence = 0

    /**
     * reset clears this list, and initWithItem calls reset, so listeners must be added after
     * initWithItem.
     */
    internal val listeners = ArrayList<NEKaraokeGradeListener>()

    /**
     * Maps each lyric line's start and interval to a generator lyric entry. Null lineModels gives
     * an empty array.
     */
    private fun getLyrics(lyric: NEPitchLyric): Array<KaraokeGradeLyricInfo> {
        return lyric.lineModels?.map {
            KaraokeGradeLyricInfo().apply {
                start = it.startTime
                duration = it.interval
            }
        }?.toTypedArray() ?: arrayOf()
    }

    /**
     * Each pitch item becomes a note, with origLevel used as the note pitch.
     */
    private fun getNotes(pitch: NEPitchModel): Array<KaraokeGradeNoteInfo> {
        return pitch.pitchList?.map {
            KaraokeGradeNoteInfo().apply {
                start = it.startTime
                duration = it.duration
                note = it.origLevel.toFloat()
            }
        }?.toTypedArray() ?: arrayOf()
    }

    /**
     * 增加打分数据
     * 如果打分数据的index小于上一条数据，则删除之前的所有模型
     * @param markModel NEPitchRecordSingMarkModel
     * @return NEPitchRecordSingMarkModel
     */
    @Synchronized
    internal fun addScore(markModel: NEPitchRecordSingMarkModel): NEPitchRecordSingMarkModel {
        val addModel = KaraokeGradeInfo()
        addModel.start = markModel.start
        addModel.duration = markModel.duration
        addModel.index = markModel.index
        // Scores are truncated toward zero before storing, so 87.9 is kept as 87.0. The returned
        // markModel still carries the untruncated values.
        addModel.value = markModel.value.toInt().toFloat()
        addModel.noteValue = markModel.noteValue.toInt().toFloat()
        addModel.rhythmValue = markModel.rhythmValue.toInt().toFloat()
        addModel.breathValue = markModel.breathValue.toInt().toFloat()
        addModel.enthusiasmValue = markModel.enthusiasmValue.toInt().toFloat()
        addModel.vibratoCount = markModel.vibratoCount
        addModel.portamentoCount = markModel.portamentoCount

        // Removes trailing entries whose index is at least the new index, so a re-graded sentence
        // replaces its old entry and every later one. For example, indices [0,1,2,3] plus a new 2
        // become [0,1,2]. This keeps the list ascending by index.
        var i = mSentenceScore.size - 1
        while (i >= 0) {
            val item = mSentenceScore[i]
            if (item.index < addModel.index) {
                break
            }
            mSentenceScore.removeAt(i)
            i--
        }
        mSentenceScore.add(addModel)
        return markModel
    }

    /**
     * 等待评分完成
     * @return Unit
     */
    internal fun forceWaitMark() {
        // Blocks the calling thread until the generator reports it is finished.
        mKaraokeGradeGenerator.waitFinished()
    }

    /**
     * For a whole-song session the window is (0, endTime). For a partial one it starts at
     * pitchSingInfo.startTime. The mIsComplete parameter shadows the field of the same name.
     */
    internal fun getScoreValidTime(
        isPart: Boolean,
        endTime: Int,
        mIsComplete: Boolean = true
    ): android.util.Pair<Int, Int> {
        val start = if (isPart)
            pitchSingInfo.startTime
        else
            0
        var end = start + endTime
        if (isPart) {
            // When complete, the window ends at the last lyric line's start plus interval.
            // Otherwise it ends at start + endTime minus the prelude if the prelude is under 5000,
            // else minus 5000. For start 60000 and endTime 30000, a 3000 prelude gives 87000 and
            // an 8000 prelude gives 85000.
            end = if (mIsComplete) {
                //用户唱完整首歌（包括多次K歌的用户），去最后一句的结束时间为有效时间
                val endLineModel = pitchSingInfo.lyricModel?.lineModels?.get(
                    pitchSingInfo.lyricModel?.lineModels?.size!! - 1
                )
                endLineModel!!.startTime + endLineModel.interval
            } else
            //用户唱副歌部分，去用户结束时间往前5秒为有效时间
                end - if (lrcPreludeTime in 0..4999) lrcPreludeTime else 5000
        }
        return android.util.Pair(start, end)
    }

    /**
     * 增加评分监听器
     */
    public fun addGradeListener(listener: NEKaraokeGradeListener) {
        listeners.add(listener)
    }

    /**
     * 销毁资源
     */
    public fun destroy() {
        // Clearing the flag makes the next accepted frame send its PCM format again.
        hasSetPcmFormat = false
        reset()
        mKaraokeGradeGenerator.destroy()
        SongLog.d(TAG, "destroy")
    }

    /**
     * 获取最终便准
     * @param callback Callback<NEPitchRecordSingInfo>
     * @return Unit
     */
    @Throws(InterruptedException::class)
    public fun getFinalScore(callback: NECopyrightedMedia.Callback<NEPitchRecordSingInfo>) {
        SongLog.d(TAG, "getFinalScore")
        // An invalid song fails at once, without waiting on the generator.
        if (!isValidSong) {
            callback.error(NEErrorCode.ERR_INVALID_SONG, "invalid song")
            return
        }
        // runBlocking holds the caller until the IO job that waits on the generator has joined.
        // The Main launch that follows is not its child, so this method returns before the
        // callback runs on the main thread.
        runBlocking {
            val imTask = async {
                GlobalScope.launch(Dispatchers.IO) {
                    SongLog.d(TAG, "forceWaitMark begin:${System.currentTimeMillis()}")
                    forceWaitMark()
                    SongLog.d(TAG, "forceWaitMark end:${System.currentTimeMillis()}")
                }
            }
            imTask.await().join()
            GlobalScope.launch(Dispatchers.Main) {
                SongLog.d(TAG, "getFinalScore22,${System.currentTimeMillis()}")
                pitchSingInfo.lyricSingDuration =
                    (currentTimeMillis - pitchSingInfo.startTime).toInt()
                val finalGrade = KaraokeGradeInfo()
                val scoreList = mSentenceScore.toTypedArray()
                // After calcValidGrades, entries are read as one keep/drop flag per sentence of
                // scoreList.
                val validList = BooleanArray(scoreList.size)
                val validTime = getScoreValidTime(
                    pitchSingInfo.isPart,
                    pitchSingInfo.lyricSingDuration,
                    mIsComplete
                )
                validSentence =
                    mKaraokeGradeGenerator.calcValidGrades(
                        validTime.first,
                        validTime.second,
                        null,
                        scoreList,
                        validList
                    )
                pitchSingInfo.availableLyricCount = validSentence

                // Removing from the back keeps the remaining positions of mSentenceScore aligned
                // with validList.
                var i = validList.size - 1
                while (i >= 0) {
                    if (!validList[i]) {
                        mSentenceScore.removeAt(i)
                    }
                    i--
                }
                // The final grade is computed only from the surviving sentences and the valid
                // count.
                mKaraokeGradeGenerator.calcFinalGrade(
                    mSentenceScore.toTypedArray(),
                    validSentence,
                    null,
                    finalGrade
                )
                SongLog.d(TAG, "finalGrade:$finalGrade")
                val finalMark = NEPitchRecordSingMarkModel()
                finalMark.start = finalGrade.start
                finalMark.duration = finalGrade.duration
                finalMark.index = finalGrade.index
                finalMark.lyricIndex = finalGrade.lyricIndex
                finalMark.value = finalGrade.value.toFloat()
                // The overall score is written to both value and totalValue.
                finalMark.totalValue = finalGrade.value.toFloat()
                finalMark.noteValue = finalGrade.noteValue.toFloat()
                finalMark.rhythmValue = finalGrade.rhythmValue.toFloat()
                finalMark.breathValue = finalGrade.breathValue.toFloat()
                finalMark.enthusiasmValue = finalGrade.enthusiasmValue.toFloat()
                finalMark.vibratoCount = finalGrade.vibratoCount
                finalMark.portamentoCount = finalGrade.portamentoCount
                pitchSingInfo.finalMark = finalMark
                SongLog.d(TAG, "pitchSingInfo:$pitchSingInfo")
                callback.success(pitchSingInfo)
            }
        }
    }

    /**
     * Starts with reset, which drops listeners, scores and validity. The generator is initialized
     * even when the input later proves unusable.
     */
    public fun initWithItem(
        pitchModel: NEPitchModel,
        startTime: Int,
        endTime: Int,
        lyc: NEPitchLyric
    ) {
        SongLog.d(TAG, "initWithItem")
        reset()
        pitchSingInfo.pitchModel = pitchModel
        pitchSingInfo.startTime = startTime
        pitchSingInfo.endTime = endTime
        pitchSingInfo.lyricModel = lyc

        // singingType is chosen after the new start and end times are stored, since isPart is read
        // from pitchSingInfo.
        if (pitchSingInfo.isPart)
            pitchSingInfo.singingType = NERecordSingType.NERecordSingTypePart
        else
            pitchSingInfo.singingType = NERecordSingType.NERecordSingTypeAll

        mKaraokeGradeGenerator.initialize(getNotes(pitchModel), getLyrics(lyc))
        // `?.isNullOrEmpty() != false` is true both for a null list (null != false) and for an
        // empty one. In either case the song stays invalid and no grade listener is set.
        if (pitchModel.pitchList?.isNullOrEmpty() != false || lyc.lineModels?.isNullOrEmpty() != false) {
            reset()
            return
        }
        isValidSong = true
        lrcPreludeTime = lyc.lineModels?.get(0)?.startTime ?: 0
        SongLog.d(TAG, "setGradeListener")
        // Every grade is stored through addScore and then sent to listeners. A field-by-field copy
        // of the untruncated model is also appended to markModels.
        mKaraokeGradeGenerator.setGradeListener(object : NEKaraokeGradeListener {
            override fun onGrade(markModel: NEPitchRecordSingMarkModel) {
                val score = addScore(markModel)
                listeners.forEach {
                    it.onGrade(score)
                }
                val copyModel = NEPitchRecordSingMarkModel()
                copyModel.start = markModel.start
                copyModel.duration = markModel.duration
                copyModel.index = markModel.index
                copyModel.lyricIndex = markModel.lyricIndex
                copyModel.value = markModel.value
                copyModel.noteValue = markModel.noteValue
                copyModel.rhythmValue = markModel.rhythmValue
                copyModel.breathValue = markModel.breathValue
                copyModel.enthusiasmValue = markModel.enthusiasmValue
                copyModel.vibratoCount = markModel.vibratoCount
                copyModel.portamentoCount = markModel.portamentoCount
                pitchSingInfo.markModels.add(copyModel)
                SongLog.d(TAG, "onGrade,score:$score")
            }

            // Notes are only forwarded to the listeners and are not stored.
            override fun onNote(itemModel: NEPitchItemModel) {
                listeners.forEach {
                    it.onNote(itemModel)
                }
            }
        })
    }

    public fun isStarting(): Boolean {
        return startScore
    }

    public fun pause() {
        startScore = false
        SongLog.d(TAG, "pause")
        // Disables grading in the generator so that incoming PCM is not scored while paused.
        mKaraokeGradeGenerator.setEnable(false)
    }

    /**
     * Frames are silently dropped unless the song is valid and scoring has been started.
     */
    public fun pushAudioData(audioData: NEPitchAudioData) {
        if (!isValidSong) {
            return
        }
        if (!startScore) {
            return
        }
        if (!hasSetPcmFormat) {
            NEKaraokeGradeGenerator.getInstance()
                .setPCMFormat(
                    NEKaraokePCMFormat(
                        NEKaraokePCMType.AUDIOFX_SAMPLEFORMAT_INT16,
                        audioData.sampleRate,
                        audioData.channelCount
                    )
                )
            hasSetPcmFormat = true
        }
        // Rewinds the sample buffer so the generator reads from its beginning even if the buffer
        // was read before.
        audioData.samples?.rewind()
        audioData.samples?.let {
            SongLog.d(
                TAG,
                "pushPCMData,timestamp:${audioData.timeStamp}\uff0cstartScore:$startScore,currentTimeMillis:$currentTimeMillis"
            )
            // The last argument is true only while the frame's timestamp is before
            // pitchSingInfo.endTime.
            NEKaraokeGradeGenerator.getInstance()
                .pushPCMData(
                    it,
                    audioData.validSampleCount,
                    audioData.timeStamp,
                    audioData.timeStamp < pitchSingInfo.endTime
                )
        }
    }

    public fun removeGradeListener(listener: NEKaraokeGradeListener) {
        listeners.remove(listener)
    }

    /**
     * Does not touch hasSetPcmFormat, lrcPreludeTime or mIsComplete, and only detaches the
     * generator's listener.
     */
    public fun reset() {
        startScore = false
        mKaraokeGradeGenerator.setGradeListener(null)
        mSentenceScore.clear()
        listeners.clear()
        pitchSingInfo.reset()
        currentTimeMillis = 0L
        validSentence = 0
        isValidSong = false
    }

    /**
     * Resets the generator and the per-sentence scores but keeps listeners, markModels and
     * validity, so singing can restart within the same song.
     */
    public fun resetPitch() {
        mKaraokeGradeGenerator.reset()
        mSentenceScore.clear()
        SongLog.d(TAG, "resetMidi")
    }

    public fun start() {
        startScore = true
        SongLog.d(TAG, "start")
        mKaraokeGradeGenerator.setEnable(true)
    }

    public fun update(currentTimeMillis: Long) {
        // The object name is needed because the parameter shadows the field.
        NEPitchRecordSingMarker.currentTimeMillis = currentTimeMillis
    }
}
