/*
 * Lists the seat callbacks a room can raise. The request events come in pairs, one without ext and
 * one with a nullable ext. Invitation, leave and kick events carry the seat index, the user and,
 * where given, who acted.
 */
package com.netease.yunxin.kit.roomkit.api.service

/**
 * Seat events of a room. Every method has an empty default, so a listener overrides what it needs.
 */
interface NESeatEventListener {
    fun onSeatManagerAdded(managers: List<String>) {}

    fun onSeatManagerRemoved(managers: List<String>) {}

    /**
     * Overriding only one form of a pair leaves the other as an empty no-op, so a listener that
     * needs ext must override the ext form.
     */
    fun onSeatRequestSubmitted(seatIndex: Int, user: String) {}

    fun onSeatRequestSubmitted(seatIndex: Int, user: String, ext: String?) {}

    fun onSeatRequestCancelled(seatIndex: Int, user: String) {}

    fun onSeatRequestCancelled(seatIndex: Int, user: String, ext: String?) {}

    /**
     * operateBy is the user who approved; isAutoAgree is passed with it.
     */
    fun onSeatRequestApproved(seatIndex: Int, user: String, operateBy: String, isAutoAgree: Boolean) {}

    fun onSeatRequestApproved(seatIndex: Int, user: String, operateBy: String, isAutoAgree: Boolean, ext: String?) {}

    fun onSeatRequestRejected(seatIndex: Int, user: String, operateBy: String) {}

    fun onSeatRequestRejected(seatIndex: Int, user: String, operateBy: String, ext: String?) {}

    fun onSeatInvitationReceived(seatIndex: Int, user: String, operateBy: String) {}

    fun onSeatInvitationCancelled(seatIndex: Int, user: String, operateBy: String) {}

    fun onSeatInvitationAccepted(seatIndex: Int, user: String, isAutoAgree: Boolean) {}

    fun onSeatInvitationRejected(seatIndex: Int, user: String) {}

    fun onSeatLeave(seatIndex: Int, user: String) {}

    fun onSeatKicked(seatIndex: Int, user: String, operateBy: String) {}

    /**
     * Carries NESeatItem entries, the same type that NESeatInfo.seatIndexList holds.
     */
    fun onSeatListChanged(seatItems: List<NESeatItem>) {}
}
