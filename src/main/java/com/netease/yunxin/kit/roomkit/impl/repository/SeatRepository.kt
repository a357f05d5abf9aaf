/*
 * Declares a room's seat operations as suspend functions returning NEResult, bound to
 * RetrofitSeatService through RetrofitRepository. They cover setting seats up (create, destroy,
 * open and close by index), managers, the request and invitation flows with their lists and their
 * approve, reject, accept and cancel steps, and leaving, kicking and moving seats.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem

interface SeatRepository : RetrofitRepository<RetrofitSeatService> {

    override val serviceType: Class<RetrofitSeatService>
        get() = RetrofitSeatService::class.java

    suspend fun getSeatInfo(
        roomUuid: String,
    ): NEResult<SeatInfo>

    suspend fun createSeats(
        roomUuid: String,
        seatCount: Int
    ): NEResult<Unit>

    suspend fun destroySeats(
        roomUuid: String,
    ): NEResult<Unit>

    suspend fun openSeat(
        roomUuid: String,
        seatIndexes: List<Int>
    ): NEResult<Unit>

    suspend fun closeSeat(
        roomUuid: String,
        seatIndexes: List<Int>
    ): NEResult<Unit>

    suspend fun addManager(
        roomUuid: String,
        userUuid: String
    ): NEResult<Unit>

    suspend fun removeManager(
        roomUuid: String,
        userUuid: String
    ): NEResult<Unit>

    suspend fun getSeatRequestList(
        roomUuid: String
    ): NEResult<List<SeatRequestItem>>

    suspend fun getSeatInvitationList(
        roomUuid: String
    ): NEResult<List<SeatInvitationItem>>

    /**
     * seatIndex may be null, force is required, and reason defaults to null so callers can omit
     * it.
     */
    suspend fun submitSeatRequest(
        roomUuid: String,
        seatIndex: Int?,
        force: Boolean,
        reason: String? = null
    ): NEResult<Unit>

    suspend fun cancelSeatRequest(roomUuid: String): NEResult<Unit>

    suspend fun approveSeatRequest(roomUuid: String, userUuid: String): NEResult<Unit>

    suspend fun rejectSeatRequest(roomUuid: String, userUuid: String): NEResult<Unit>

    /**
     * force is a nullable Boolean here, unlike the non-null force of submitSeatRequest, so callers
     * may leave it unset.
     */
    suspend fun sendSeatInvitation(
        roomUuid: String,
        seatIndex: Int?,
        userUuid: String,
        force: Boolean?
    ): NEResult<Unit>

    suspend fun cancelSeatInvitation(
        roomUuid: String,
        userUuid: String
    ): NEResult<Unit>

    suspend fun acceptSeatInvitation(roomUuid: String): NEResult<Unit>

    suspend fun rejectSeatInvitation(roomUuid: String): NEResult<Unit>

    suspend fun leaveSeat(roomUuid: String): NEResult<Unit>

    /**
     * seatIndex is nullable while userUuid is required.
     */
    suspend fun kickSeat(roomUuid: String, seatIndex: Int?, userUuid: String): NEResult<Unit>

    suspend fun changeSeatIndex(roomUuid: String, seatIndex: Int): NEResult<Unit>
}
