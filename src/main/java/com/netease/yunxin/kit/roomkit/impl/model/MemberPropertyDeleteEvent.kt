/*
 * Carries a member property deletion; Gson reads the JSON "data" field into a
 * MemberPropertyDeleteDetail, and the other fields implement SequenceRoomEvent.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberPropertyDeleteEvent constructor(
  override val appKey: String?,
  override val sequence: Int,
  override val snapshot: String?,
  override val roomUuid: String,
  override val cmd: Int,
  @SerializedName("data") val detail: MemberPropertyDeleteDetail
) : SequenceRoomEvent
