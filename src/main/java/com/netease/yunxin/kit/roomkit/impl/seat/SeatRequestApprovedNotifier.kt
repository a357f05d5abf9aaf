/*
 * Holds an approved seat request and, when invoked with a listener, passes seat index, requester,
 * operator and auto-agree flag to onSeatRequestApproved.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestApprovedNotifier(
    val seatIndex: Int,
    val user: String,
    val operateBy: String,
    val isAutoAgree: Boolean
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestApproved(seatIndex, user, operateBy, isAutoAgree)
    }
}
