package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem

/**
 * Binds one seat list so that every listener it is applied to receives that same list.
 */
internal class SeatListChangedNotifier(private val seatItems: List<NESeatItem>) :
        Function1<NESeatEventListener, Unit> {

    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatListChanged(seatItems)
    }
}
