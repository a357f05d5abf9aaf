/*
 * Pairs updated room property sections with the member who changed them, read from
 * "operatorMember".
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class RoomPropertyUpdateDetail(
  val properties: RoomProperties,
  @SerializedName("operatorMember")
  val operator: MemberInfo
)
