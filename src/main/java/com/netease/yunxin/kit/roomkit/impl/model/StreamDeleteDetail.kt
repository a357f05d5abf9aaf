/*
 * Describes a removed stream: its type, owner and room, with operator filled from the JSON key
 * operatorMember.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class StreamDeleteDetail(
    val streamType: String,
    val member: MemberInfo,
    val roomUuid: String,
    @SerializedName("operatorMember")
    val operator: MemberInfo
)
