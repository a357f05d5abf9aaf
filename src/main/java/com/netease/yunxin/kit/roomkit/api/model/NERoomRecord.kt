package com.netease.yunxin.kit.roomkit.api.model

/**
 * 房间录制产生的结果信息
 */
data class NERoomRecord(
    /**
     * 录制id
     */
    val recordId: String,
    /**
     * 录制开始时间
     */
    val recordStartTime: Long,
    /**
     * 录制结束时间
     */
    val recordEndTime: Long,
    /**
     * 录制文件信息
     */
    val infoList: List<NERecordFileInfo>
)
