/*
 * Holds a kick from a seat and, when invoked with a listener, passes seat index, removed user and
 * operator to onSeatKicked.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatKickedNotifier(
    val seatIndex: Int,
    val user: String,
    val operateBy: String
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatKicked(seatIndex, user, operateBy)
    }
}
