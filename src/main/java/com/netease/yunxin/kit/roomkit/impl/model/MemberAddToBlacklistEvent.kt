/*
 * Sequenced room event for a member being added to the blacklist. Gson maps the JSON "data" object
 * onto detail.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberAddToBlacklistEvent(
  override val appKey: String?,
  override val sequence: Int,
  override val snapshot: String?,
  override val roomUuid: String,
  override val cmd: Int,
  @SerializedName("data")
  val detail: MemberAddToBlacklistDetail
): SequenceRoomEvent
