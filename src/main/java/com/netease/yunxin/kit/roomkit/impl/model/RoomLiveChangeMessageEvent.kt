/*
 * Sequenced room event that carries updated live info. Its sub-command and timestamp both default
 * to zero when they are not supplied.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

data class RoomLiveChangeMessageEvent(
    override val appKey: String?,
    override val roomUuid: String,
    override val cmd: Int,
    override val sequence: Int,
    override val snapshot: String?,
    val data: RoomLiveInfo,
    val subCmd: Int = 0,
    val timestamp: Long = 0,
) : SequenceRoomEvent
