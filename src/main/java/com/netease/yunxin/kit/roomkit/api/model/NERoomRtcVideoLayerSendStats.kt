package com.netease.yunxin.kit.roomkit.api.model

/**
 * 视频发送 layer 信息
 * 包括视频的宽、高、帧率、发送码率等。
 */
data class NERoomRtcVideoLayerSendStats(
    /**
     * 视频流的层类型。
     */
    var layerType: Int,

    var capWidth: Int,

    var capHeight: Int,

    /**
     * 视频流的宽度（像素）。
     */
    var width: Int,

    /**
     * 视频流的高度（像素）。
     */
    var height: Int,

    /**
     * 发送码率。
     */
    var sendBitrate: Int,

    /**
     * 编码输出帧率（fps）。
     */
    var encoderOutputFrameRate: Int,

    /**
     * 采集帧率（fps）。
     */
    var captureFrameRate: Int,
    var targetBitrate: Int,
    var encoderBitrate: Int,
    var sentFrameRate: Int,

    var renderFrameRate: Int,
    var encoderName: String
)
