/*
 * Gson models for sequenced room events about members and the room's ext. Each event carries the
 * app key, room uuid, command code, its sequence and an optional snapshot. Each event also reads
 * the JSON field "data" into a typed detail object. The detail classes hold the members or ext
 * that the event concerns, and read "operatorMember" into operator. CustomMessageEvent has no
 * sequence or snapshot and keeps its payload untyped.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

/** Members that joined the room. */
data class MemberJoinRoomDetail(val members: List<RoomMember>)

/** Members that left the room, and who made them leave. */
data class MemberLeaveRoomDetail(
    val members: List<MemberLeaveInfo>,
    @SerializedName("operatorMember") val operator: MemberInfo
)

/** Members whose RTC or chat room presence changed. */
data class MembersDetail(val members: List<MemberInfo>)

/**
 * A join event; its detail lists the members that joined, read from the JSON field "data".
 */
data class MemberJoinRoomEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MemberJoinRoomDetail
) : SequenceRoomEvent

/**
 * A leave event; each leaving member may carry a reason, and the detail names the operator, which
 * is not nullable here.
 */
data class MemberLeaveRoomEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MemberLeaveRoomDetail
) : SequenceRoomEvent

/**
 * Members entering the RTC channel; it has the same shape as the three chat room and RTC events
 * below and differs from them only in type.
 */
data class MemberJoinRtcChannelEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MembersDetail
) : SequenceRoomEvent

/**
 * Members leaving the RTC channel, as a MembersDetail under "data".
 */
data class MemberLeaveRtcChannelEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MembersDetail
) : SequenceRoomEvent

/**
 * Members entering the chat room, as a MembersDetail under "data".
 */
data class MemberJoinChatroomEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MembersDetail
) : SequenceRoomEvent

/**
 * Members leaving the chat room, as a MembersDetail under "data".
 */
data class MemberLeaveChatroomEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: MembersDetail
) : SequenceRoomEvent

/**
 * A member stream update; like the others, it reads its detail from the JSON field "data".
 */
data class MemberStreamUpdateEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: StreamUpdateDetail
) : SequenceRoomEvent

/** The room's new ext, and who changed it. */
data class RoomExtUpdateDetail(
    val ext: String?,
    @SerializedName("operatorMember") val operator: MemberInfo?
)

/**
 * The room's ext changed; both the new ext and the operator in the detail may be null.
 */
data class RoomExtUpdateEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data") val detail: RoomExtUpdateDetail
) : SequenceRoomEvent

/**
 * A custom (pass-through) message; data is whatever the sender put in it.
 */
data class CustomMessageEvent(
    override val appKey: String?,
    override val roomUuid: String,
    override val cmd: Int,
    val data: Any?
) : RoomEvent
