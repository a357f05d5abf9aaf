/*
 * Holds a cancelled seat request and, when invoked with a listener, passes seat index and
 * requester to onSeatRequestCancelled.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestCancelledNotifier(val seatIndex: Int, val user: String) :
    (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestCancelled(seatIndex, user)
    }
}
