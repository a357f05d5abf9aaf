package com.netease.yunxin.kit.roomkit.api

/**
 * 音频采样率
 */
enum class NERoomLiveStreamAudioSampleRate {
    /**
     * 32000Hz
     */
    Rate32000,

    /**
     * 44100Hz
     */
    Rate44100,

    /**
     * 48000Hz
     */
    Rate48000
}
