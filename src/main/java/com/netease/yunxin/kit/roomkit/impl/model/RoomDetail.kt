/*
 * Holds a room's details as read-only fields, with properties required and most others nullable.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RoomDetail(
  val rtcCid: String?,

  val roomName: String,

  val roomUuid: String,

  val roomArchiveId: String?,

  val password: String?,

  val livePassword: String?,

  val remainingSeconds: Long?,

  val properties: RoomProperties,

  val eventBuffMillis: Long?,

  val ext: String?,

  val config: RoomTemplateResult?
)
