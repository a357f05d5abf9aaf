/*
 * Pairs a deleted property key with the member who deleted it, read from the JSON key
 * "operatorMember".
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class RoomPropertyDeleteDetail(
  val key: String,
  @SerializedName("operatorMember")
  val operator: MemberInfo
)
