package com.netease.yunxin.kit.roomkit.api.service

/**
 * A custom (pass-through) message; roomUuid is null for one sent outside a room.
 */
data class NECustomMessage(
    val roomUuid: String? = null,
    val fromUserUuid: String?,
    val commandId: Int,
    val data: String
)
