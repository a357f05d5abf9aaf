package com.netease.yunxin.kit.roomkit.api.model

/**
 * 视频发送 layer 信息。
 * 包括视频的宽、高、帧率、发送码率等。
 */
data class NERoomRtcVideoSendStats(
    /**
     * 视频流发送统计信息。
     */
    var videoLayers: List<NERoomRtcVideoLayerSendStats>
)
