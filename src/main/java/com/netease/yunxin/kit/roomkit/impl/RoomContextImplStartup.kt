/*
 * Completes room startup: applies the join snapshot without join callbacks, waits one millisecond,
 * then registers network, event, auth and IM listeners, and finally fetches an initial snapshot
 * when none was given.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import kotlinx.coroutines.delay

internal suspend fun RoomContextImpl.startupAfterDelay(
  firstSnapshotResult: RoomSnapshotResult?
) {
  if (firstSnapshotResult != null) {
    updateRoomData(firstSnapshotResult, notify = false)
  }

  delay(0x1L)

  handleNetworkStatusEvents(enable = true)
  startListeningRoomEvents()
  handleAuthEvents(enable = true)
  handleImEvents(enable = true)

  if (firstSnapshotResult == null) {
    fetchSnapshot("initial")
  }
}
