/*
 * Marks room events that carry an ordering number and an optional snapshot string.
 */
package com.netease.yunxin.kit.roomkit.impl.model

sealed interface SequenceRoomEvent : RoomEvent {

    val snapshot: String?
    val sequence: Int
}
