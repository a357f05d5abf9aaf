package com.netease.yunxin.kit.roomkit.api.model

/**
 * 视频接收 layer 信息。
 * 包括视频的宽、高、帧率、接收码率等。
 */
data class NERoomRtcVideoRecvStats(
    /**
     * 远端用户的userUuid。
     */
    var userUuid: String,

    /**
     * 视频流接收统计信息。
     */
    var layers: List<NERoomRtcVideoLayerRecvStats>
)
