package com.netease.yunxin.kit.roomkit.impl.model

/**
 * One kind of a member's ban as the server sends it; modified marks the kinds an update changed.
 */
data class MuteInfo(
    val mute: Boolean? = null,
    val expireTime: Long? = null,
    val duration: Long? = null,
    val operatorUserUuid: String? = null,
    val modifyTime: Long? = null,
    val modified: Boolean? = null,
    var notifyExt: String? = null
)
