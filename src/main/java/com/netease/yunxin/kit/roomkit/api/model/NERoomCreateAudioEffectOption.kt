package com.netease.yunxin.kit.roomkit.api.model

/**
 * 音效播放选项
 */
data class NERoomCreateAudioEffectOption(
    /**
     * 音效文件路径
     */
    val path: String,
    /**
     * 循环次数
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
     * 是否允许本地回放
     */
    val playbackEnabled: Boolean,
    /**
     * 本地音量
     */
    val playbackVolume: Int,
    /**
     * 播放开始时间戳
     */
    val startTimestamp: Long,
    /**
     * 播放进度回调间隔
     */
    val progressInterval: Long,
    /**
     * 音效发送的音轨
     */
    val sendWithAudioType: NERoomRtcAudioStreamType
)
