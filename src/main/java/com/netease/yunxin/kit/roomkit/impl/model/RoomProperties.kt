/*
 * Holds a room's property sections parsed by Gson, with the chat room section read from the JSON
 * key "chatRoom". Every section is nullable, so a section missing from the payload is left null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

data class RoomProperties(
  @SerializedName("chatRoom") val chatroom: ChatroomProperty? = null,
  val whiteboard: WhiteboardProperty? = null,
  val live: RoomLiveInfo? = null,
  val rtc: RtcProperty? = null,
  val record: RecordProperty? = null,
  val wbSharingUuid: WhiteboardSharingUuidProperty? = null,
  val extraProperties: Map<String, NERoomPropertyValue>? = null,
  val mute: MuteProperty? = null,
  val sip: SipCidProperty? = null,
  val roomSeat: RoomSeatProperty? = null,
  val roomProfile: RoomProfileProperty? = null
)
