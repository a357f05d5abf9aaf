package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A member's chat, audio or video ban: whether it is on, until when (ms) or for how long (s), who
 * set it and when, and the extension sent with it.
 */
data class MemberMuteInfo(
    val mute: Boolean? = null,
    val expireTime: Long? = null,
    val duration: Long? = null,
    val operatorUserUuid: String? = null,
    val modifyTime: Long? = null,
    val notifyExt: String? = null
)
