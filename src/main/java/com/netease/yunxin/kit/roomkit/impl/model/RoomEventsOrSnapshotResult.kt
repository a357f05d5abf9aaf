package com.netease.yunxin.kit.roomkit.impl.model

/**
 * An incremental fetch gives either the events missed since a sequence, or, when too many were
 * missed, a whole snapshot.
 */
data class RoomEventsOrSnapshotResult(
    val snapshot: RoomSnapshotResult?,
    val replayEvents: List<RoomEvent>?
) {
    val hasSnapshot: Boolean
        get() = snapshot != null

    val hasReplayEvents: Boolean
        get() = !replayEvents.isNullOrEmpty()
}
