package com.netease.yunxin.kit.roomkit.impl.model

import unnamed.en1

/**
 * The sequence fields match MemberStreamDeleteEvent; only the detail type, StreamResetDetail,
 * differs.
 */
internal data class MemberStreamResetEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @en1("data")
    val detail: StreamResetDetail
) : SequenceRoomEvent
