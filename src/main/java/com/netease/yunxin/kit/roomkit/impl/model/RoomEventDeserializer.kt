/*
 * Turns a JSON room event into a concrete RoomEvent subclass chosen from its integer cmd and
 * string type fields. getRoomEventClass checks the registry map first, then the numeric ranges for
 * custom messages, then the seat-action commands, and finally uses type to pick a generic
 * sequenced or non-sequenced event. deserialize reads the two fields, asks getRoomEventClass for a
 * class and hands the same JSON back to Gson's context for that class. Any failure is logged and
 * yields null instead of throwing.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

object RoomEventDeserializer : JsonDeserializer<RoomEvent> {
  /**
   * Inclusive ranges 200..299, 300..399 and 10000..19999. A cmd that is not in the registry but
   * falls inside any of them is read as a CustomMessageEvent.
   */
  private val MESSAGE_CHANNEL_ROOMS_EVENT_SERVER_RANGE = IntRange(0xC8, 0x12B)
  val MESSAGE_CHANNEL_ROOMS_EVENT_CLIENT_RANGE = IntRange(0x12C, 0x18F)
  val MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE = IntRange(0x2710, 0x4E1F)

  // 成员属性更新
  private const val TYPE_MEMBER_PROPERTY_UPDATE: Int = 20

  // 成员属性移除
  private const val TYPE_MEMBER_PROPERTY_DELETE: Int = 21

  // 成员 ext 更新
  private const val TYPE_MEMBER_EXT_CHANGE: Int = 22

  // 房间属性更新
  private const val TYPE_ROOM_PROPERTY_UPDATE: Int = 10

  // 房间属性移除
  private const val TYPE_ROOM_PROPERTY_DELETE: Int = 11

  // 房间名称更新
  private const val TYPE_ROOM_NAME_UPDATE: Int = 12

  // 房间 ext 更新
  private const val TYPE_ROOM_EXT_UPDATE: Int = 14

  // 成员进入 RTC 频道
  private const val TYPE_MEMBER_JOIN_RTC_CHANNEL: Int = 32

  // 成员离开 RTC 频道
  private const val TYPE_MEMBER_LEAVE_RTC_CHANNEL: Int = 31

  // 成员进入
  private const val TYPE_MEMBER_JOIN_ROOM: Int = 30

  // 成员离开
  private const val TYPE_MEMBER_LEAVE_ROOM: Int = 33

  // 成员进入聊天室
  private const val TYPE_MEMBER_JOIN_CHATROOM: Int = 34

  // 成员离开聊天室
  private const val TYPE_MEMBER_LEAVE_CHATROOM: Int = 35

  // 成员名称改变
  private const val TYPE_MEMBER_NAME_CHANGE: Int = 71

  // 成员角色改变
  private const val TYPE_MEMBER_ROLE_CHANGE: Int = 70

  // 成员流状态移除
  private const val TYPE_MEMBER_STREAM_STATE_DELETE: Int = 41

  // 流状态批量添加
  private const val TYPE_MEMBER_STREAM_STATE_RESET: Int = 42

  // 流状态添加
  private const val TYPE_MEMBER_STREAM_STATE_UPDATE: Int = 40

  // 房间时长续期变更事件
  private const val TYPE_DURATION_RENEW: Int = 13

  // 房间关闭事件
  private const val TYPE_ROOM_CLOSED: Int = 51

  // 成员进入黑名单事件
  private const val TYPE_MEMBER_ADD_TO_BLACKLIST: Int = 73

  // 成员从黑名单移除事件
  private const val TYPE_MEMBER_REMOVE_FROM_BLACKLIST: Int = 74

  // 自定义消息透传
  const val TYPE_CUSTOM_PASS_THROUGH_MESSAGE = 99
  /**
   * Both this and TYPE_CUSTOM_PASS_THROUGH_MESSAGE map to CustomMessageEvent in the registry.
   */
  const val TYPE_CUSTOM_PASS_THROUGH_MESSAGE_v2 = 98
  // 连麦申请通过后的上麦
  const val TYPE_SEAT_APPROVE_REQUEST = 110

  // 取消麦位邀请
  const val TYPE_SEAT_CANCEL_INVITATION = 112

  // 拒绝麦位邀请
  const val TYPE_SEAT_REJECT_INVITATION = 117

  // 踢下麦位
  const val TYPE_SEAT_KICK = 114

  // 提交连麦申请
  const val TYPE_SEAT_SUBMIT_REQUEST = 115

  // 取消连麦申请
  const val TYPE_SEAT_CANCEL_REQUEST = 116

  // 同意麦位邀请
  const val TYPE_SEAT_ACCEPT_INVITATION = 118

  // 离开麦位
  const val TYPE_SEAT_LEAVE = 119

  // 麦位变更信息
  private const val TYPE_SEAT_ITEM_CHANGE = 120

  // 连麦管理员变更
  private const val TYPE_SEAT_MANAGER_CHANGE = 121

  // 麦位拒绝连麦申请事件
  const val TYPE_SEAT_REJECT_REQUEST = 113

  // 麦位发送连麦邀请事件
  const val TYPE_SEAT_SEND_INVITATION = 122

  /**
   * 0x6F is 111, just below the seat run 112..119, so it resolves only through its registry entry.
   */
  private const val TYPE_ROOM_LIVE_MESSAGE = 0x6F

  /**
   * Exact cmd-to-class lookup, consulted before any range. Seat commands other than 120 and 121
   * are absent, so they fall through to the SeatActionEvent branch.
   */
  private val registry = mapOf(
    TYPE_ROOM_PROPERTY_UPDATE to RoomPropertyUpdateEvent::class.java,
    TYPE_ROOM_PROPERTY_DELETE to RoomPropertyDeleteEvent::class.java,
    TYPE_ROOM_NAME_UPDATE to RoomNameUpdateEvent::class.java,
    TYPE_ROOM_EXT_UPDATE to RoomExtUpdateEvent::class.java,
    TYPE_MEMBER_PROPERTY_UPDATE to MemberPropertyUpdateEvent::class.java,
    TYPE_MEMBER_PROPERTY_DELETE to MemberPropertyDeleteEvent::class.java,
    TYPE_MEMBER_JOIN_ROOM to MemberJoinRoomEvent::class.java,
    TYPE_MEMBER_JOIN_RTC_CHANNEL to MemberJoinRtcChannelEvent::class.java,
    TYPE_MEMBER_JOIN_CHATROOM to MemberJoinChatroomEvent::class.java,
    TYPE_MEMBER_LEAVE_ROOM to MemberLeaveRoomEvent::class.java,
    TYPE_MEMBER_LEAVE_RTC_CHANNEL to MemberLeaveRtcChannelEvent::class.java,
    TYPE_MEMBER_LEAVE_CHATROOM to MemberLeaveChatroomEvent::class.java,
    TYPE_MEMBER_STREAM_STATE_UPDATE to MemberStreamUpdateEvent::class.java,
    TYPE_MEMBER_STREAM_STATE_DELETE to MemberStreamDeleteEvent::class.java,
    TYPE_MEMBER_STREAM_STATE_RESET to MemberStreamResetEvent::class.java,
    TYPE_ROOM_CLOSED to RoomClosedEvent::class.java,
    TYPE_MEMBER_ROLE_CHANGE to MemberRoleChangeEvent::class.java,
    TYPE_MEMBER_NAME_CHANGE to MemberNameChangeEvent::class.java,
    TYPE_MEMBER_EXT_CHANGE to MemberExtChangeEvent::class.java,
    TYPE_MEMBER_ADD_TO_BLACKLIST to MemberAddToBlacklistEvent::class.java,
    TYPE_MEMBER_REMOVE_FROM_BLACKLIST to MemberRemoveFromBlacklistEvent::class.java,
    TYPE_CUSTOM_PASS_THROUGH_MESSAGE to CustomMessageEvent::class.java,
    TYPE_CUSTOM_PASS_THROUGH_MESSAGE_v2 to CustomMessageEvent::class.java,
    TYPE_ROOM_LIVE_MESSAGE to RoomLiveChangeMessageEvent::class.java,
    TYPE_SEAT_ITEM_CHANGE to SeatItemChangeEvent::class.java,
    TYPE_SEAT_MANAGER_CHANGE to SeatManagerChangeEvent::class.java,
    TYPE_DURATION_RENEW to RoomRemainingSecondsRenewEvent::class.java,
  )

  /**
   * Resolution order matters: a registered cmd wins even if it also lies in a range below. The
   * type string is consulted only when no number rule matches.
   */
  private fun getRoomEventClass(cmd: Int, type: String): Class<out RoomEvent> {
    return if (registry.containsKey(cmd)) {
      // known event
      registry[cmd]!!
    } else {
      when {
        cmd in MESSAGE_CHANNEL_ROOMS_EVENT_SERVER_RANGE -> CustomMessageEvent::class.java
        cmd in MESSAGE_CHANNEL_ROOMS_EVENT_CLIENT_RANGE -> CustomMessageEvent::class.java
        cmd in MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE -> CustomMessageEvent::class.java
        // Seat actions are 110, 122 and the inclusive run 112..119. For example, 115 is in neither
        // the registry nor any message range and lands here, while 120 and 121 never reach this
        // branch.
        cmd in listOf(
          TYPE_SEAT_APPROVE_REQUEST,
          TYPE_SEAT_SEND_INVITATION
        ) || cmd in TYPE_SEAT_CANCEL_INVITATION..TYPE_SEAT_LEAVE -> {
          // seat event
          SeatActionEvent::class.java
        }
        else -> {
          // Fallback for otherwise unknown commands: cmd 500 with type "R" yields
          // CommonSequenceRoomEvent and with "RM" yields NonSequenceRoomEvent. Any other type
          // reaches the exception below, which deserialize catches.
          if (type == "R") {
            // room sequence event
            CommonSequenceRoomEvent::class.java
          } else if (type == "RM") {
            // room non-sequence event
            NonSequenceRoomEvent::class.java
          } else {
            // unknown room event
            throw IllegalArgumentException("unknown event(cmd=$cmd, type=$type)")
          }
        }
      }
    }
  }

  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext
  ): RoomEvent? {
    // Each of these ends in the onFailure log and a null result, so callers must handle null
    // events: a null json, a missing or non-numeric cmd, a missing type, an unknown event or a
    // Gson failure.
    return runCatching {
      val cmd = json!!.asJsonObject.getAsJsonPrimitive("cmd").asInt
      val type = json.asJsonObject.getAsJsonPrimitive("type").asString
      val roomEventClass = getRoomEventClass(cmd, type)
      // The whole original JSON, including cmd and type, is deserialized as the chosen concrete
      // class.
      val event: RoomEvent = context.deserialize(json, roomEventClass)
      event
    }.onFailure {
      RoomLog.e("RoomEventFactory", "parse $json event fail: ${it.message}")
    }.getOrNull()
  }
}
