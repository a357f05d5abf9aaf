/*
 * Holds a rejected seat request and, when invoked with a listener, passes seat index, requester
 * and operator to onSeatRequestRejected.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestRejectedNotifier(
    val seatIndex: Int,
    val user: String,
    val operateBy: String
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestRejected(seatIndex, user, operateBy)
    }
}
