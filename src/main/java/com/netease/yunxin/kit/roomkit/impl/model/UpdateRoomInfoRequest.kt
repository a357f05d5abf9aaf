package com.netease.yunxin.kit.roomkit.impl.model

/**
 * update room info request
 */
data class UpdateRoomInfoRequest(
    val roomName: String? = null,
    val ext: String? = null
)
