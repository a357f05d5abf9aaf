package com.netease.yunxin.kit.roomkit.api

/**
 * 转推流任务信息
 */
class NERoomLiveStreamTaskInfo {

    /**
     * 任务ID
     */
    var taskId: String? = null

    /**
     * 布局信息
     */
    var layout: NERoomLiveStreamLayout? = null

    /**
     * 推流地址
     */
    var streamUrl: String? = null

    /**
     * 额外信息
     */
    var extraInfo: String? = null

    /**
     * 是否云端录制
     */
    var serverRecordEnabled: Boolean = false

    /**
     * 转推流任务配置
     */
    var config: NERoomLiveConfig? = null

    /**
     * 转推流任务模式
     */
    var mode: NERoomLiveStreamMode? = null
}
