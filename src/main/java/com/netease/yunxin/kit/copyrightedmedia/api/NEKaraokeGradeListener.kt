package com.netease.yunxin.kit.copyrightedmedia.api

import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchItemModel
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchRecordSingMarkModel

/**
 * 打分监听
 *
 */
interface NEKaraokeGradeListener {
    /**
     * 监听音符信息
     * @param pitchItem 音符信息
     * */
    fun onNote(pitchItem: NEPitchItemModel)

    /**
     * 监听分数
     * @param record 打分记录
     * */
    fun onGrade(record: NEPitchRecordSingMarkModel)

}
