/*
 * A mutable score record for one scored span: its time range, start note and lyric indices,
 * average and weighted total, per-criterion scores and the counts of vibrato and portamento.
 * GradeListenerAdapter fills every field except totalValue, which keeps its default of 0.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

class NEPitchRecordSingMarkModel {

    // 起始时间
    @JvmField
    var start: Int = 0

    // 持续时间
    @JvmField
    var duration: Int = 0

    // 开始Note序号
    @JvmField
    var index: Int = 0

    // 歌词序号
    @JvmField
    var lyricIndex: Int = 0

    // 平均分
    @JvmField
    var value: Float = 0f

    // 总分（打分项的加权之和）
    @JvmField
    var totalValue: Float = 0f

    // 音准分
    @JvmField
    var noteValue: Float = 0f

    // 节奏分
    @JvmField
    var rhythmValue: Float = 0f

    // 气息分
    @JvmField
    var breathValue: Float = 0f

    // 投入度
    @JvmField
    var enthusiasmValue: Float = 0f

    // 颤音个数
    @JvmField
    var vibratoCount: Int = 0

    // 滑音个数
    @JvmField
    var portamentoCount: Int = 0

    override fun toString(): String {
        return "NEPitchRecordSingMarkModel(start=$start, duration=$duration, index=$index, lyricIndex=$lyricIndex, value=$value, totalValue=$totalValue, noteValue=$noteValue, rhythmValue=$rhythmValue, breathValue=$breathValue, enthusiasmValue=$enthusiasmValue, vibratoCount=$vibratoCount, portamentoCount=$portamentoCount)"
    }

}
