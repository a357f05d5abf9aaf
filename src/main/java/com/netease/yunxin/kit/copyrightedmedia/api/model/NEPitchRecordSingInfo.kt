/*
 * Holds the inputs and results of one recorded singing session: pitch text with its separator,
 * lyric text and type, the sung time range and the scores collected for it. The factory parses the
 * lyric, copies each lyric line's start and interval into a pitch lyric, then builds the pitch
 * model from the pitch text, separator and that pitch lyric. isPart compares the start and end
 * range with the span of those lines. reset clears the range and the scoring state but keeps the
 * source texts and the parsed lyric.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

import com.netease.yunxin.kit.copyrightedmedia.impl.model.NERecordSingType

/**
 * 录音结果的信息类
 */
class NEPitchRecordSingInfo {

    companion object {

        const val ENTER_DURATION = 5000

        @JvmStatic
        fun createInfoWithPitchContent(
            midiContent: String?,
            separator: String?,
            startTime: Int,
            endTime: Int,
            lyricContent: String?,
            lyricType: NELyricType?
        ): NEPitchRecordSingInfo? {
            // Any null among the three texts yields null; lyricType may be null and is passed on
            // unchanged to the lyric parser.
            if (midiContent == null || lyricContent == null || separator == null) {
                return null
            }
            val info = NEPitchRecordSingInfo()
            info.midiContent = midiContent
            info.separator = separator
            info.startTime = startTime
            info.endTime = endTime
            info.lyricContent = lyricContent
            info.type = lyricType
            info.lyric = NELyric.initWithContent(info.lyricContent, info.type)
            info.lyricModel = NEPitchLyric()

            val lineModels: MutableList<NEPitchLyricLine> = mutableListOf()
            // Each parsed line becomes a pitch line with its start and interval and 0 as the third
            // argument; a null lyric or null line list leaves the list empty.
            info.lyric?.lineModels?.forEach { lineModel ->
                lineModels.add(NEPitchLyricLine(lineModel.startTime, lineModel.interval, 0))
            }

            info.lyricModel?.lineModels = lineModels

            // The non-null assertions hold here, since both texts were checked above and
            // lyricModel was set a few lines earlier.
            info.pitchModel =
                NEPitchModel.initWithContent(info.midiContent!!, info.separator!!, info.lyricModel!!)
            info.lyricModel?.lineModels = lineModels
            return info
        }
        private const val TAG = "NEPitchRecordSingInfo"
    }

    @JvmField
    var singingType: NERecordSingType = NERecordSingType.NERecordSingTypeAll

    var midiContent: String? = null

    var separator: String? = null

    @JvmField
    var startTime: Int = 0

    @JvmField
    var endTime: Int = 0

    var lyricContent: String? = null

    var type: NELyricType? = null

    var lyric: NELyric? = null

    /**
     * 歌词的解析模型
     */
    @JvmField
    var lyricModel: NEPitchLyric? = null

    /**
     * 音高解析模型
     */
    @JvmField
    var pitchModel: NEPitchModel? = null

    /**
     * 已经唱了多久的歌词
     */
    @JvmField
    var lyricSingDuration: Int = 0

    /**
     * True when there are no pitch lines, null or empty. Otherwise it is false only for the whole
     * song: start 0 and end equal to the last line's start plus interval. For example, a last line
     * starting at 180000 with interval 4000 gives a full range of 0 to 184000, and any other pair
     * counts as a part.
     */
    val isPart: Boolean
        get() {
            lyricModel?.lineModels?.let {
                if (it.isEmpty()) {
                    return true
                }
                val lastLine = lyricModel?.lineModels?.get(it.size - 1)
                return startTime != 0 || endTime != lastLine!!.startTime + lastLine.interval
            }
            return true
        }

    /**
     * 可用歌词的数量
     */
    @JvmField
    var availableLyricCount: Int = 0

    /**
     * 每个标点符号的评分
     */
    @JvmField
    var markModels: MutableList<NEPitchRecordSingMarkModel> = mutableListOf()

    /**
     * 最终评分
     */
    @JvmField
    var finalMark: NEPitchRecordSingMarkModel? = null

    /**
     * 和伴唱的合唱评分
     */
    @JvmField
    var chorusFinalMark: NEPitchRecordSingMarkModel? = null

    /**
     * midiContent, separator, lyricContent, type and lyric are left as they are. markModels is
     * cleared in place, so any caller holding that list sees it empty.
     */
    fun reset() {
        singingType = NERecordSingType.NERecordSingTypeAll
        startTime = 0
        endTime = 0
        lyricModel = null
        pitchModel = null
        lyricSingDuration = 0

        availableLyricCount = 0
        markModels.clear()
        finalMark = null
        chorusFinalMark = null
    }

    override fun toString(): String {
        // Reading isPart here runs its check on each call.
        return "NEPitchRecordSingInfo(type=$singingType, startTime=$startTime, endTime=$endTime, lyricModel=$lyricModel, pitchModel=$pitchModel, lyricSingDuration=$lyricSingDuration, markModels=$markModels, availableLyricCount=$availableLyricCount, finalMark=$finalMark, chorusFinalMark=$chorusFinalMark, isPart=$isPart)"
    }

}
