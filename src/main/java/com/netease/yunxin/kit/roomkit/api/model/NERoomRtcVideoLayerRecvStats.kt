package com.netease.yunxin.kit.roomkit.api.model

/** How one video layer (main or sub stream) of a member is received. */
data class NERoomRtcVideoLayerRecvStats(
    val layerType: Int,
    val width: Int,
    val height: Int,
    val receivedBitrate: Int,
    val fps: Int,
    val packetLossRate: Int,
    val totalFrozenTime: Int
)
