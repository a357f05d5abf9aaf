package com.netease.yunxin.kit.roomkit.impl.model

/**
 * The room's bans (chat, audio, video) and the extension sent with the last change.
 */
data class MuteProperty(
    val chat: MuteDetail? = null,
    val audio: MuteDetail? = null,
    val video: MuteDetail? = null,
    val notifyExt: String? = null
)
