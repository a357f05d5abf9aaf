/*
 * Wraps the rename payload, read by Gson from the JSON "data" field, in a sequenced room event.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class RoomNameUpdateEvent(
        override val appKey: String?,
        override val sequence: Int,
        override val snapshot: String?,
        override val roomUuid: String,
        override val cmd: Int,
        @SerializedName("data") val detail: RoomNameUpdateDetail
) : SequenceRoomEvent {
  /**
   * Recomputed on each access from the payload's operating member, so it always matches the
   * current detail.
   */
  val operatorUuid: String
    get() = detail.operator.userUuid
}
