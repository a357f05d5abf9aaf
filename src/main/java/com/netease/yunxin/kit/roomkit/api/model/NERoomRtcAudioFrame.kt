package com.netease.yunxin.kit.roomkit.api.model

import java.nio.ByteBuffer

/**
 * RTC 音频帧
 */
data class NERoomRtcAudioFrame(
    /**
     * 音频数据格式
     */
    val format: NERoomRtcAudioFormat,
    /**
     * 音频数据
     */
    val data: ByteBuffer
)
