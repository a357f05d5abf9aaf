package com.netease.yunxin.kit.roomkit.impl.model

import unnamed.en1 as Key

data class RoomClosedEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @Key("data")
    val detail: RoomClosedDetail
) : SequenceRoomEvent
