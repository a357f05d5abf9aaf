package com.netease.yunxin.kit.roomkit.impl.whiteboard.config

import com.netease.yunxin.kit.roomkit.impl.whiteboard.model.NEWbAuth

/** Everything the whiteboard page needs to log in and join the room's whiteboard channel. */
data class WhiteboardConfig(
    val appKey: String,
    val uid: Long,
    val auth: NEWbAuth,
    val account: String,
    val token: String,
    val channelName: String,
    val webServer: String?,
    val NEWbPrivateConf: NEWbPrivateConf? = null
)
