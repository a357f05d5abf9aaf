package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A member's bans (chat, audio, video) and the extension sent with the last change.
 */
data class MemberMuteState(
    val chat: MuteInfo? = null,
    val audio: MuteInfo? = null,
    val video: MuteInfo? = null,
    val notifyExt: String? = null
)
