/*
 * Forwards every RoomEvent a flow emits to the seat controller's handleSeatEvents, in emission
 * order.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SeatEventCollector(val impl: SeatControllerImpl) : FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) {
        impl.handleSeatEvents(value)
    }
}
