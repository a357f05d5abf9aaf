package com.netease.yunxin.kit.roomkit.api.service

/**
 * Who joins which room, and how: in agent mode the calls are made with injectedAuthorization.
 */
data class NEJoinRoomParams(
    val roomUuid: String,
    var userName: String,
    val avatar: String? = null,
    val role: String,
    val password: String? = null,
    val initialProperties: Map<String, String> = emptyMap(),
    var ext: String? = null,
    val roomName: String? = null,
    val roomExt: String? = null,
    val agentMode: Boolean = false,
    val injectedAuthorization: NEInjectedAuthorization? = null
)
