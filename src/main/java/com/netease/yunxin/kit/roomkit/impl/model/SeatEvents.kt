package com.netease.yunxin.kit.roomkit.impl.model

/** A seat as the server lists it. */
data class SeatItem(
    val seatIndex: Int,
    val status: Int,
    val userUuid: String?,
    val userName: String?,
    val icon: String?,
    val onSeatType: Int?,
    val updated: Long,
    val ext: String?
)

/** The room's seats: creator, managers and every seat. */
data class SeatInfo(
    val seatCreatorUserUuid: String?,
    val seatManagerUserUuidList: List<String>?,
    val seatIndexList: List<SeatItem>
)

/** A pending invitation to a seat. */
data class SeatInvitationItem(
    val seatIndex: Int,
    val userUuid: String
)

/** What a seat action did: to whom (and which seat), by whom, and whether it was agreed automatically. */
data class SeatActionDetail(
    val seatUser: SeatUserDetail,
    val operatorUser: SeatUserDetail,
    val autoAgree: Boolean?
)

data class SeatActionEvent(
    override val appKey: String?,
    override val roomUuid: String,
    override val cmd: Int,
    val data: SeatActionDetail
) : RoomEvent

/** A user made or unmade seat manager of a room (uuid). */
data class SeatManagerChangeDetail(
    val uuid: String,
    val userUuid: String
)

data class SeatManagerChangeEvent(
    override val appKey: String?,
    override val roomUuid: String,
    override val cmd: Int,
    val data: SeatManagerChangeDetail,
    val isAdd: Boolean
) : RoomEvent

/** A room's (uuid) whole seat list after a change. */
data class SeatItemChangeDetail(
    val uuid: String,
    val seatList: List<SeatItem>
)

data class SeatItemChangeEvent(
    override val appKey: String?,
    override val roomUuid: String,
    override val cmd: Int,
    val data: SeatItemChangeDetail,
    val timestamp: Long
) : RoomEvent
