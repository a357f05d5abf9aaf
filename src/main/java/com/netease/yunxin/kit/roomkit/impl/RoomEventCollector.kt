/*
 * Hands each emitted room event to its room context's handleRoomEvents; emit returns once that
 * call finishes.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventCollector(
  private val roomContext: RoomContextImpl
) : FlowCollector<RoomEvent> {
  override suspend fun emit(value: RoomEvent) {
    roomContext.handleRoomEvents(value)
  }
}
