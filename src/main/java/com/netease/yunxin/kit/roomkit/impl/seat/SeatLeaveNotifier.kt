/*
 * Holds a user leaving a seat and, when invoked with a listener, passes seat index and user to
 * onSeatLeave.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatLeaveNotifier(val seatIndex: Int, val user: String) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatLeave(seatIndex, user)
    }
}
