package com.netease.yunxin.kit.roomkit.impl.model

/**
 * The v2 join answer also carries the room's members and the event sequence they are at, so no
 * separate snapshot is needed.
 */
data class JoinRoomResultV2(
    val member: LocalMember,
    val room: RoomDetail,
    val members: List<RoomMember>,
    val sequence: Int
)
