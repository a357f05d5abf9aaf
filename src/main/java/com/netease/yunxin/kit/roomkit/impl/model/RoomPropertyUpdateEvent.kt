/*
 * Sequenced room event announcing property updates, whose payload is read from the JSON field
 * "data".
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class RoomPropertyUpdateEvent(
  override val appKey: String?,
  override val sequence: Int,
  override val snapshot: String?,
  override val roomUuid: String,
  override val cmd: Int,
  @SerializedName("data")
  val detail: RoomPropertyUpdateDetail
) : SequenceRoomEvent {
  /**
   * Reads the updating member's user UUID from the payload.
   */
  val operatorUuid: String
    get() = detail.operator.userUuid
}
