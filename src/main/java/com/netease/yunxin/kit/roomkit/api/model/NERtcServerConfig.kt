package com.netease.yunxin.kit.roomkit.api.model

import androidx.annotation.Keep

/**
 * 音视频服务服务器配置类，用于定制化场景接入。
 */
@Keep
class NERtcServerConfig {
    /**
     * NRTC core后台分发服务器地址
     */
    var channelServer: String? = null

    /**
     * 云代理服务器地址
     */
    var cloudProxyServer: String? = null

    /**
     * IPV6 兼容服务器地址
     */
    var compatServer: String? = null

    /**
     * 透传服务器配置
     */
    var mediaProxyServer: String? = null

    /**
     * NOS文件上传lbs地址
     */
    var nosLbsServer: String? = null

    /**
     * NOS文件上传令牌获取地址
     */
    var nosTokenServer: String? = null

    /**
     * NOS文件上传地址
     */
    var nosUploadSever: String? = null

    /**
     * QUIC代理服务器配置
     */
    var quicProxyServer: String? = null

    /**
     * NRTC会议服务后台接口地址
     */
    var roomServer: String? = null

    /**
     * SDK 配置信息服务器地址
     */
    var sdkConfigServer: String? = null

    /**
     * 统计域名
     */
    var statisticsBackupServer: String? = null

    /**
     * 统计域名
     */
    var statisticsDispatchServer: String? = null

    /**
     * 统计域名
     */
    var statisticsServer: String? = null

    /**
     * 是否开启使用IPv6支持。
     */
    var useIPv6 = false

    /**
     * websocket服务器代理地址
     */
    var webSocketProxyServer: String? = null
}
