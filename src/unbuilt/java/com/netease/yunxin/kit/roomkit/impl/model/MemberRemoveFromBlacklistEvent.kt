package com.netease.yunxin.kit.roomkit.impl.model

import unnamed.en1

/**
 * Every instance must carry a non-null removal detail alongside the sequence fields.
 */
internal data class MemberRemoveFromBlacklistEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @en1("data")
    val detail: MemberRemoveFromBlacklistDetail
) : SequenceRoomEvent
