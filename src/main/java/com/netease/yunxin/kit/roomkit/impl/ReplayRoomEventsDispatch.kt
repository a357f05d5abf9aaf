/*
 * Sets the dispatcher's ts to the captured value, which may be null. It then passes each captured
 * event, in list order, to roomContext.handleSingleRoomEvent with that dispatcher.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent

internal class ReplayRoomEventsDispatch(
  private val ts: Long?,
  private val events: List<RoomEvent>,
  private val roomContext: RoomContextImpl
) : (EventsDispatcher) -> Unit {
  override fun invoke(dispatcher: EventsDispatcher) {
    dispatcher.apply {
      this.ts = this@ReplayRoomEventsDispatch.ts
      this@ReplayRoomEventsDispatch.events.forEach { event ->
        roomContext.handleSingleRoomEvent(this, event)
      }
    }
  }
}
