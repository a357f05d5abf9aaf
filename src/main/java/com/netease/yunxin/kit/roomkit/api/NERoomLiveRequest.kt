package com.netease.yunxin.kit.roomkit.api

/**
 * 直播请求参数
 */
data class NERoomLiveRequest(
    /**
     * 直播标题
     */
    val title: String,

    /**
     * 直播布局
     */
    val liveLayout: NERoomLiveLayout,

    /**
     * 直播密码
     */
    val password: String?,

    /**
     * 直播推流/录制用户列表
     */
    val userUuidList: List<String>,

    /**
     * 直播扩展配置
     */
    val extensionConfig: String?,

    /**
     * 单个用户布局信息
     */
    val layoutCoordinateList: List<NERoomLiveStreamUserTranscoding>? = null
)
