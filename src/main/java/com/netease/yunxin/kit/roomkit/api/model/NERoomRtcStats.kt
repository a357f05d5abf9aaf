package com.netease.yunxin.kit.roomkit.api.model

/** The RTC channel's totals since joining. */
data class NERoomRtcStats(
    val totalDuration: Long,
    val txBytes: Long,
    val rxBytes: Long,
    val txAudioKBitRate: Long,
    val rxAudioKBitRate: Long,
    val txVideoKBitRate: Long,
    val rxVideoKBitRate: Long,
    val upRtt: Long,
    val downRtt: Long
)
