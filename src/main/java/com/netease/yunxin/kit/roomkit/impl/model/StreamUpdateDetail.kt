/*
 * Carries a member's new stream states in a room, with operator read from the JSON key
 * operatorMember.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class StreamUpdateDetail(
    val streams: StreamsInfo,
    val member: MemberInfo,
    @SerializedName("operatorMember")
    val operator: MemberInfo,
    val roomUuid: String,
)
