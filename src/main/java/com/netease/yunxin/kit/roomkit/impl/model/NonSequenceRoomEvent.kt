/*
 * A RoomEvent holding only an optional app key, a room id and a command code.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class NonSequenceRoomEvent(
  override val appKey: String?,
  override val roomUuid: String,
  override val cmd: Int
) : RoomEvent
