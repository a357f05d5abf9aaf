package com.netease.yunxin.kit.roomkit.api.model

/** A member's network quality, up and down (0 unknown .. 6 down). */
data class NERoomRtcNetworkQualityInfo(
    val userUuid: String,
    val upStatus: Int,
    val downStatus: Int
)
