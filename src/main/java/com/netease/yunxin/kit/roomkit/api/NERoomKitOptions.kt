/*
 * Holds the settings passed to NERoomKit.initialize: the app key, the server choice and extras.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig

data class NERoomKitOptions(
    val appKey: String,
    val useAssetServerConfig: Boolean = false,//是否使用assets目录下的配置的base url
    val serverConfig: NEServerConfig? = null,//外部传入的服务器配置
    val serverUrl: String? = null,//app初始化传入的base url
    val extras: Map<String, Any> = emptyMap()
) {
    /**
     * Sets serverUrl to an empty string rather than null, unlike the primary constructor's
     * default.
     */
    constructor(appKey: String, extras: Map<String, Any>) : this(appKey, false, null, "", extras)

    constructor(appKey: String) : this(appKey, emptyMap())
}
