/*
 * Holds updated member properties; Gson maps JSON "member" and "operatorMember" to operated and
 * operator.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberPropertyUpdateDetail(
  val properties: MemberProperties,
  @SerializedName("member") val operated: MemberInfo,
  @SerializedName("operatorMember") val operator: MemberInfo
)
