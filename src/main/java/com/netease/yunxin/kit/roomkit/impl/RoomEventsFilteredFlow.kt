/*
 * Wraps an upstream room event flow so that each collector receives only events whose roomUuid
 * matches the context and whose appKey is null or matches.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RoomEventsFilteredFlow(
  private val upstream: Flow<RoomEvent>,
  private val roomContext: RoomContextImpl
) : Flow<RoomEvent> {
  override suspend fun collect(collector: FlowCollector<RoomEvent>) {
    upstream.collect(RoomEventsFilteredCollector(collector, roomContext))
  }
}
