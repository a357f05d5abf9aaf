/*
 * Holds a seat list snapshot and, when invoked with a listener, hands that same list to
 * onSeatListChanged unchanged.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem

internal class SeatListChangedNotifier(val items: List<NESeatItem>) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        notifyListeners.onSeatListChanged(items)
    }
}
