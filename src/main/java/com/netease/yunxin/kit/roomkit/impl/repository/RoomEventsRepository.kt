package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import kotlinx.coroutines.flow.Flow

/**
 * Events arrive as a Flow, so collecting them must happen inside a coroutine.
 */
internal interface RoomEventsRepository : BaseRepository {
  /** Get all room events with realtime updates */
  fun getRoomEvents(): Flow<RoomEvent>
}
