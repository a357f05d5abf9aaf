/*
 * Holds a rejected seat request with an ext string and, when invoked with a listener, calls the
 * four-argument onSeatRequestRejected overload including ext.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestRejectedWithExtNotifier(
    val seatIndex: Int,
    val user: String,
    val operateBy: String,
    val ext: String
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestRejected(seatIndex, user, operateBy, ext)
    }
}
