/*
 * Carries a member property update; Gson reads the JSON "data" field into a
 * MemberPropertyUpdateDetail, and the other fields implement SequenceRoomEvent.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberPropertyUpdateEvent constructor(
  override val appKey: String?,
  override val sequence: Int,
  override val snapshot: String?,
  override val roomUuid: String,
  override val cmd: Int,
  @SerializedName("data") val detail: MemberPropertyUpdateDetail
) : SequenceRoomEvent
