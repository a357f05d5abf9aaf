package com.netease.yunxin.kit.roomkit.api.model

import androidx.annotation.Keep

/**
 * 服务器配置
 */
@Keep
class NERoomKitServerConfig {
    /**
     * 房间服务器地址
     */
    var roomServer: String? = null
}
