/*
 * Defines the event ids, step names and parameter keys used when room kit operations are reported.
 * Event ids share the "RoomKit_" prefix. Step constants name the phases inside an operation, such
 * as the login, join-RTC, mute and room-end phases. Parameter keys name the fields attached to an
 * event.
 */
package com.netease.yunxin.kit.roomkit.impl

internal object Events {
  /**
   * Prefixes a name with "RoomKit_". For example, eventId("login") gives "RoomKit_login", which
   * matches LOGIN.
   */
  fun eventId(name: String) = "RoomKit_$name"

  // region common params
  const val PARAMS = "params"

  const val PARAMS_ROOM_UUID = "roomUuid"
  const val PARAMS_USER_UUID = "userUuid"
  const val PARAMS_RTC_UID = "rtcUid"
  const val PARAMS_USER_UUIDS = "userUuids"
  // endregion

  const val INITIALIZE = "RoomKit_initialize"

  // region createRoom form
  const val CREATE_ROOM = "RoomKit_create_room"

  const val PARAMS_ROOM_ARCHIVE_ID = "roomArchiveId"
  const val PARAMS_ROOM_TEMPLATE_ID = "templateId"
  // endregion

  // region join room from
  const val JOIN_ROOM = "RoomKit_join_room"

  /**
   * The steps below split room ending into server end, server leave and local cleanup.
   */
  const val ROOM_END = "RoomKit_room_end"
  const val ROOM_END_STEP_SERVER_END = "server_end"
  const val ROOM_END_STEP_SERVER_LEAVE = "server_leave"
  const val ROOM_END_STEP_CLEANUP = "cleanup"
  const val PARAMS_ROOM_DURATION = "roomDuration"
  // endregion

  // region login from
  const val LOGIN = "RoomKit_login"
  /**
   * The login parameters record the account, the kind of token used and whether login went through
   * IM.
   */
  const val PARAMS_ACCOUNT = "account"

  const val PARAMS_STATIC_TOKEN = "staticToken"
  const val PARAMS_DYNAMIC_TOKEN = "dynamicToken"

  const val LOGIN_TYPE_STATIC_TOKEN = "static_token"
  const val LOGIN_TYPE_DYNAMIC_TOKEN = "dynamic_token"

  const val PARAMS_IM_AUTH_TYPE = "imAuthType"
  const val LOGIN_TYPE_BY_IM = "IM"

  /**
   * The login steps are IM login, then fetching account info.
   */
  const val LOGIN_STEP_IM_LOGIN = "im_login"
  const val LOGIN_STEP_FETCH_ACCOUNT_INFO = "account_info"
  // endregion

  // region join rtc from
  const val JOIN_RTC = "RoomKit_join_rtc"
  const val PARAMS_IMAGE_PATH = "imagePath"
  const val PARAMS_RTC_CHANNEL_ID = "channelId"

  /**
   * Joining RTC is reported in two steps: fetching a token, then joining the channel.
   */
  const val JOIN_RTC_STEP_FETCH_TOKEN = "fetch_token"
  const val JOIN_RTC_STEP_JOIN_CHANNEL = "join_channel"
  // endregion

  // region mute av from
  const val MUTE_AV = "RoomKit_mute_av"
  /**
   * The value of type is either AV_TYPE_AUDIO or AV_TYPE_VIDEO.
   */
  const val PARAMS_TYPE = "type"
  const val PARAMS_MUTE = "mute"
  const val AV_TYPE_AUDIO = "audio"
  const val AV_TYPE_VIDEO = "video"

  /**
   * Muting is reported as a server-side step and an RTC-side step.
   */
  const val MUTE_AV_STEP_SERVER_MUTE = "server_mute"
  const val MUTE_AV_STEP_RTC_MUTE = "rtc_mute"
  const val PARAMS_ENABLE_MEDIA_PUB = "enableMediaPub"
  // endregion

  // region av state changed biz
  const val AV_STATE_CHANGED = "RoomKit_av_state_changed"
  // endregion

  const val PARAMS_ENABLE = "enable"
  const val PARAMS_ENABLEVAD = "enableVad"

  const val PARAMS_EFFECT_ID = "effectId"
  const val PARAMS_VOLUME = "volume"

  const val PARAMS_FILE_PATH = "filePath"
  const val PARAMS_OPTIONS = "options"

  const val PARAMS_MESSAGE_UUID = "messageUuid"

  const val PARAMS_LIMIT = "limit"

  const val PARAMS_INTERVAL = "interval"

  const val PARAMS_STREAM_TYPE = "streamType"

  const val PARAMS_ROLE = "role"

  const val PARAMS_REASON = "reason"
}
