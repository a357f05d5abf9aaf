/*
 * Holds a change to the set of seat managers and, when invoked with a listener, reports the
 * affected user UUIDs.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatEventListener

internal class SeatManagerChangedNotifier(
    private val isAdded: Boolean,
    val userUuids: List<String>
) : (NESeatEventListener) -> Unit {
    override fun invoke(notifyListeners: NESeatEventListener) {
        // isAdded picks the callback: true calls onSeatManagerAdded, false calls
        // onSeatManagerRemoved, both with the same list.
        if (isAdded) {
            notifyListeners.onSeatManagerAdded(userUuids)
        } else {
            notifyListeners.onSeatManagerRemoved(userUuids)
        }
    }
}
