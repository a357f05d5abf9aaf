package com.netease.yunxin.kit.roomkit.api.model

/**
 * 混响参数
 */
data class NERoomReverbParam(
    /**
     * 湿声信号的增益
     */
    var wetGain: Float = 0f,
    /**
     * 干声信号的增益
     */
    var dryGain: Float = 1f,
    /**
     * 对高频部分的吸收强度
     */
    var damping: Float = 1f,

    /**
     * 房间的大小
     */
    var roomSize: Float = 0.1f,

    /**
     * 混响持续时间
     */
    var decayTime: Float = 0.1f,

    /**
     * 初始延迟时间
     */
    var preDelay: Float = 0f
)
