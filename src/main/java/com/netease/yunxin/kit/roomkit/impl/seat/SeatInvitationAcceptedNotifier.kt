/*
 * Holds an accepted seat invitation and, when invoked with a listener, passes seat index, operator
 * and auto-agree flag to onSeatInvitationAccepted.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatInvitationAcceptedNotifier(
    val seatIndex: Int,
    val operateBy: String,
    val isAutoAgree: Boolean
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatInvitationAccepted(seatIndex, operateBy, isAutoAgree)
    }
}
