/*
 * Seat requests flow from a user, who submits or cancels them, to approve and reject calls that
 * take the requesting user. Invitations flow the other way: send and cancel take the invited user,
 * while accept and reject take none. Every call answers through an NECallback.
 */
package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NEBaseController
import com.netease.yunxin.kit.roomkit.api.NECallback

/**
 * Seats of a room: requests, invitations, managers, opening and closing seats.
 */
interface NESeatController : NEBaseController {
    fun addSeatListener(listener: NESeatEventListener)

    fun removeSeatListener(listener: NESeatEventListener)

    /**
     * The callback's NESeatInfo is nullable, so the handler must accept a null result.
     */
    fun getSeatInfo(callback: NECallback<NESeatInfo?>)

    fun getSeatRequestList(callback: NECallback<List<NESeatRequestItem>>)

    fun getSeatInvitationList(callback: NECallback<List<NESeatInvitationItem>>)

    /**
     * The six submitSeatRequest overloads add, in turn, ext, a seat index, index with ext, index
     * with exclusive, and index with exclusive and ext; the shortest names no seat.
     */
    fun submitSeatRequest(callback: NECallback<Unit>)

    fun submitSeatRequest(ext: String, callback: NECallback<Unit>)

    fun submitSeatRequest(seatIndex: Int, callback: NECallback<Unit>)

    fun submitSeatRequest(seatIndex: Int, ext: String, callback: NECallback<Unit>)

    fun submitSeatRequest(seatIndex: Int, exclusive: Boolean, callback: NECallback<Unit>)

    fun submitSeatRequest(seatIndex: Int, exclusive: Boolean, ext: String, callback: NECallback<Unit>)

    fun cancelSeatRequest(callback: NECallback<Unit>)

    fun approveSeatRequest(user: String, callback: NECallback<Unit>)

    fun rejectSeatRequest(user: String, callback: NECallback<Unit>)

    fun sendSeatInvitation(user: String, callback: NECallback<Unit>)

    /**
     * Like submitSeatRequest, invitations can name a seat index and an exclusive flag, but take no
     * ext.
     */
    fun sendSeatInvitation(seatIndex: Int, user: String, callback: NECallback<Unit>)

    fun sendSeatInvitation(seatIndex: Int, exclusive: Boolean, user: String, callback: NECallback<Unit>)

    fun cancelSeatInvitation(user: String, callback: NECallback<Unit>)

    fun acceptSeatInvitation(callback: NECallback<Unit>)

    fun rejectSeatInvitation(callback: NECallback<Unit>)

    fun leaveSeat(callback: NECallback<Unit>)

    fun kickSeat(user: String, callback: NECallback<Unit>)

    /**
     * openSeats and closeSeats take a list of seat indices, so several seats change in one call.
     */
    fun openSeats(seatIndices: List<Int>, callback: NECallback<Unit>)

    fun closeSeats(seatIndices: List<Int>, callback: NECallback<Unit>)

    fun changeSeatIndex(seatIndex: Int, callback: NECallback<Unit>)

    /**
     * addManager and removeManager take one user, while onSeatManagerAdded and
     * onSeatManagerRemoved report lists of managers.
     */
    fun addManager(user: String, callback: NECallback<Unit>)

    fun removeManager(user: String, callback: NECallback<Unit>)
}
