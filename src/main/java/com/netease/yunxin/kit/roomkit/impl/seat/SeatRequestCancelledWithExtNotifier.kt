/*
 * Holds a cancelled seat request with an ext string and, when invoked with a listener, calls the
 * three-argument onSeatRequestCancelled overload including ext.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestCancelledWithExtNotifier(
    val seatIndex: Int,
    val user: String,
    val ext: String
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestCancelled(seatIndex, user, ext)
    }
}
