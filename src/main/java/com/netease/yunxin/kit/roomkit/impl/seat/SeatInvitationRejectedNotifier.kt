/*
 * Holds a rejected seat invitation and, when invoked with a listener, passes only seat index and
 * operator to onSeatInvitationRejected.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatInvitationRejectedNotifier(val seatIndex: Int, val operateBy: String) :
    (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatInvitationRejected(seatIndex, operateBy)
    }
}
