package com.netease.yunxin.kit.roomkit.api.model

/** How the local audio is sent. */
data class NERoomRtcAudioSendStats(
    val kbps: Int,
    val lossRate: Int,
    val rtt: Long,
    val volume: Int
)
