/*
 * Runs a block against an events dispatcher, then commits it. One sequential dispatcher is kept
 * and reused across calls, while each replay gets a new dispatcher. Both are built from the same
 * room data and member add and remove functions.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal class EventsDispatcherFactory(
  private val roomData: RoomData,
  private val addMembers: (List<RoomMemberImpl>) -> Unit,
  private val removeMembers: (List<RoomMemberImpl>) -> Unit,
) {
  private var sequentialEventsDispatcher: SequentialEventsDispatcher? = null

  /**
   * The sequential dispatcher is created on first use and cached, so any state it holds lasts
   * between calls.
   */
  fun beginSequential(action: (EventsDispatcher) -> Unit) {
    val dispatcher =
      sequentialEventsDispatcher
        ?: SequentialEventsDispatcher(roomData, addMembers, removeMembers).also {
          sequentialEventsDispatcher = it
        }
    action(dispatcher)
    // Commit runs only after the action returns. If the action throws, commit is skipped.
    dispatcher.commit()
  }

  /**
   * A new dispatcher is made for each replay, so no state is carried over from earlier replays.
   */
  fun beginReplay(action: (EventsDispatcher) -> Unit) {
    val dispatcher = ReplayEventsDispatcher(roomData, addMembers, removeMembers)
    action(dispatcher)
    dispatcher.commit()
  }
}
