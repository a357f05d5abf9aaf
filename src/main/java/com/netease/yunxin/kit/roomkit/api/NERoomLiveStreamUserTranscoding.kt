package com.netease.yunxin.kit.roomkit.api

/**
 * 转推流任务
 */
class NERoomLiveStreamUserTranscoding {
    /**
     * 成员id
     */
    lateinit var uuid: String

    /**
     * 画面x
     */
    var x: Int = 0

    /**
     * 画面y
     */
    var y: Int = 0

    /**
     * 画面宽度
     */
    var width: Int = 0

    /**
     * 画面高度
     */
    var height: Int = 0

    /**
     * 视频推流
     */
    var videoPush: Boolean = true

    /**
     * 音频推流
     */
    var audioPush: Boolean = true

    /**
     * 视频缩放模式
     */
    var adaption: NERoomLiveStreamVideoScaleMode? = null

    /**
     * 画面图层
     */
    var zOrder: Int = 0
}
