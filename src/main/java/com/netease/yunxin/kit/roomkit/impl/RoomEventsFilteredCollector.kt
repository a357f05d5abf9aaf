package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventsFilteredCollector<T>(
  private val downstream: FlowCollector<T>,
  private val roomContext: RoomContextImpl
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Unchecked cast: a value that is not a RoomEvent throws ClassCastException.
    val event = value as RoomEvent
    // Forward only events of this room whose app key is absent or matches
    if (event.roomUuid == roomContext.roomUuid &&
      (event.appKey == null || event.appKey == roomContext.authorizationProvider.appKey)
    ) {
      downstream.emit(value)
    }
  }
}
