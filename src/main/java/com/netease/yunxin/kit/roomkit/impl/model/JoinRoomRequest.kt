package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Body of a join request.
 */
data class JoinRoomRequest(
    val userName: String,
    val avatar: String?,
    val role: String,
    val password: String?,
    val properties: Map<String, Any>,
    val privateProperties: Map<String, Any>,
    val userExt: String?
)
