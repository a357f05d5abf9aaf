package com.netease.yunxin.kit.roomkit.api.model

/**
 * 混音中音乐相关的参数
 */
data class NERoomCreateAudioMixingOption(
    /**
     * 文件路径
     */
    val path: String,
    /**
     * 重复次数
     */
    val loopCount: Int,
    /**
     * 是否发送到远端
     */
    val sendEnabled: Boolean,
    /**
     * 远端音量
     */
    val sendVolume: Int,
    /**
     * 是否同时在本地播放该音频文件
     */
    val playbackEnabled: Boolean,
    /**
     * 播放音量
     */
    val playbackVolume: Int,
    /**
     * 音频文件播放时间戳
     */
    val startTimeStamp: Long,
    /**
     * 音频文件发送的音轨
     */
    val sendWithAudioType: NERoomRtcAudioStreamType
)
