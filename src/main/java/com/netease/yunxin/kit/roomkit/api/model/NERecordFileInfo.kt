package com.netease.yunxin.kit.roomkit.api.model

/**
 * One file of a cloud recording: its type (mp4, aac...), size (bytes), where it can be fetched,
 * and the time range it covers (ms).
 */
data class NERecordFileInfo(
    val type: String?,
    val size: Long,
    val url: String?,
    val userUuid: String?,
    val startTime: Long,
    val endTime: Long
)
