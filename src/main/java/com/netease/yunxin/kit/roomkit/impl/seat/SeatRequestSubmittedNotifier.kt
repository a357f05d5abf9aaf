/*
 * Holds a submitted seat request and, when invoked with a listener, passes seat index and
 * requester to onSeatRequestSubmitted.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestSubmittedNotifier(val seatIndex: Int, val user: String) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestSubmitted(seatIndex, user)
    }
}
