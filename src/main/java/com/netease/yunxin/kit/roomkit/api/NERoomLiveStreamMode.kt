package com.netease.yunxin.kit.roomkit.api

/**
 * 转推流模式
 */
enum class NERoomLiveStreamMode {

    /**
     * 音视频转推流
     */
    ModeVideo,

    /**
     * 纯音频转推流
     */
    ModeAudio
}
