/*
 * Picks either the high or the low video stream.
 */
package com.netease.yunxin.kit.roomkit.api.model

/**
 * 视频流类型。
 */
enum class NEVideoStreamType {
    HIGH,
    LOW
}
