/*
 * Close reason and operator; Gson reads operator from the operatorMember field.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName as Key

data class RoomClosedDetail(
    val reason: String,
    @Key("operatorMember")
    val operator: MemberInfo
)
