package com.netease.yunxin.kit.copyrightedmedia.api.model

import java.nio.ByteBuffer

/**
 * 解析的PCM音频
 * @param samples pcm数据，必须是16bit int
 * @param validSampleCount 样本数，取值范围：0-samples大小，不足则补0
 * @param timeStamp 时间戳为sample对应的实际时间，单位毫秒
 * @param done 是否是最后一帧
 * @param sampleRate 采样率
 * @param channelCount 通道数
 */
data class NEPitchAudioData (@JvmField val samples: ByteBuffer? = null,
                             @JvmField val validSampleCount:Int = 0,
                             @JvmField val timeStamp:Int = 0,
                             @JvmField val done:Boolean = false,
                             @JvmField val sampleRate:Int = 0,
                             @JvmField val channelCount:Int = 0)
