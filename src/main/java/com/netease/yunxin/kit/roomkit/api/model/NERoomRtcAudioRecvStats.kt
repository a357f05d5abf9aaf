package com.netease.yunxin.kit.roomkit.api.model

/** How a member's audio is received. */
data class NERoomRtcAudioRecvStats(
    val userUuid: String,
    val kbps: Int,
    val lossRate: Int,
    val volume: Int,
    val totalFrozenTime: Long
)
