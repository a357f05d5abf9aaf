package com.netease.yunxin.kit.roomkit.impl.model

/**
 * The server's answer to a join: the local member and the room.
 */
data class JoinRoomResult(
    val member: LocalMember,
    val room: RoomDetail
)
