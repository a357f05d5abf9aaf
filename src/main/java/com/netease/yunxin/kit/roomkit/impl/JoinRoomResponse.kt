/*
 * Groups a room template result, an optional snapshot result and a join result into one value with
 * read-only properties.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomSnapshotResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomTemplateResult

/**
 * firstSnapshotResult defaults to null and may be omitted; the template and join results must
 * always be passed.
 */
data class JoinRoomResponse(
    val templateResult: RoomTemplateResult,
    val firstSnapshotResult: RoomSnapshotResult? = null,
    val joinResult: JoinRoomResult
)
