/*
 * Models the local room member. It passes the shared member fields and property map up to
 * RoomMemberImpl, and adds the RTC key, token and whiteboard auth. Every audio, video, chat and
 * online flag defaults to false unless the caller sets it.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType

class LocalRoomMemberImpl(
  userUuid: String,
  userName: String,
  userIcon: String?,
  role: RoomRole,
  isAudioEnabled: Boolean = false,
  isVideoEnabled: Boolean = false,
  isAudioBlocked: Boolean = false,
  isVideoBlocked: Boolean = false,
  isChatBlocked: Boolean = false,
  isOnline: Boolean = false,
  rtcUid: String? = null,
  val rtcKey: String? = null,
  val rtcToken: String? = null,
  val wbAuth: WhiteBoardAuth? = null,
  map: Map<String, NERoomPropertyValue>? = null,
  clientType: NEClientType,
  ext: String?
) : RoomMemberImpl(
    userUuid, rtcUid, userName, userIcon, role, isAudioEnabled, isVideoEnabled, isAudioBlocked,
    isVideoBlocked, isChatBlocked, isOnline, map, clientType, ext
) {
  /**
   * This private copy is the one that gets consumed, so the public rtcToken property keeps its
   * value after oneshotRtcToken is read.
   */
  private var _rtcToken: String? = rtcToken

  // Hands out the RTC token only once; later reads return null.
  val oneshotRtcToken: String?
    get() {
      val token = _rtcToken
      // The field is cleared before returning, so a second read yields null even though the first
      // read returned a token.
      _rtcToken = null
      return token
    }
}
