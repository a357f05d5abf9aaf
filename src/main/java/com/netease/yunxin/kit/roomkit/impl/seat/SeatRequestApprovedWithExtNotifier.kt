/*
 * Holds an approved seat request with an ext string and, when invoked with a listener, calls the
 * five-argument onSeatRequestApproved overload including ext.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatRequestApprovedWithExtNotifier(
    val seatIndex: Int,
    val user: String,
    val operateBy: String,
    val isAutoAgree: Boolean,
    val ext: String
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatRequestApproved(seatIndex, user, operateBy, isAutoAgree, ext)
    }
}
