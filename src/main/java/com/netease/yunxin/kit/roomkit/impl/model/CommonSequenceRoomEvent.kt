/*
 * Concrete sequence room event with nullable appKey and snapshot, a sequence number, room uuid and
 * command code.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class CommonSequenceRoomEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int
): SequenceRoomEvent
