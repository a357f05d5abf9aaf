/*
 * Carries a member rename event; Gson reads the JSON "data" field into detail, and the other
 * fields implement SequenceRoomEvent.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberNameChangeEvent constructor(
  override val appKey: String?,
  override val sequence: Int,
  override val snapshot: String?,
  override val roomUuid: String,
  override val cmd: Int,
  @SerializedName("data") val detail: MemberNameChangeDetail
) : SequenceRoomEvent
