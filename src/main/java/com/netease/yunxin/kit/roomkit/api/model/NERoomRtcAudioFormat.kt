package com.netease.yunxin.kit.roomkit.api.model

/**
 * RTC 音频数据格式
 */
data class NERoomRtcAudioFormat(
    /**
     * 音频数据类型
     */
    val type: NERoomRtcAudioType,
    /**
     * 声道数
     */
    val channels: Int,
    /**
     * 采样率
     */
    val sampleRate: Int,

    /**
     * 每个采样的字节数
     */
    val bytesPerSample: Int,
    /**
     * 每声道采样数
     */
    val samplesPerChannel: Int
)
