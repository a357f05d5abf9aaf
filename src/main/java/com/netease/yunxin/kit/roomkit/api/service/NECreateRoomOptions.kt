package com.netease.yunxin.kit.roomkit.api.service

/**
 * Which resources a new room has.
 */
data class NECreateRoomOptions(
    val enableRecord: Boolean = false,
    val enableLive: Boolean = false,
    val enableRtc: Boolean = true,
    val enableChatroom: Boolean = true,
    val enableWhiteboard: Boolean = false
)
