/*
 * Plain data holder for the local user's name, UUID, role, client type, RTC credentials,
 * whiteboard auth, properties, streams and ext.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class LocalMember(
  val userName: String,
  val userUuid: String,
  val userIcon: String?,
  val role: String,
  val clientType: String,
  val rtcUid: String?,
  val rtcKey: String?,
  val rtcToken: String?,
  val wbAuth: WhiteBoardAuth?,
  val properties: MemberProperties,
  val streams: StreamsInfo,
  val ext: String?
)
