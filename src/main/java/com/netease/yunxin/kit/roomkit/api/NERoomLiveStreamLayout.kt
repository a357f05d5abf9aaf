package com.netease.yunxin.kit.roomkit.api

/**
 * 成员布局信息
 */
class NERoomLiveStreamLayout {
    /**
     * 画布宽
     */
    var width: Int = 0

    /**
     * 画布高
     */
    var height: Int = 0

    /**
     * 背景色，十六进制表示， 如：0x6699cc
     */
    var backgroundColor: Int = 0

    /**
     * 背景图片
     */
    var backgroundImg: NERoomLiveStreamImageInfo? = null

    /**
     * 成员布局列表
     */
    var userTranscodingList: ArrayList<NERoomLiveStreamUserTranscoding>? = null
}
