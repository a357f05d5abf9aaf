/*
 * Holds a received seat invitation and, when invoked with a listener, passes seat index, invited
 * user and operator to onSeatInvitationReceived.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatInvitationReceivedNotifier(
    val seatIndex: Int,
    val user: String,
    val operateBy: String
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatInvitationReceived(seatIndex, user, operateBy)
    }
}
