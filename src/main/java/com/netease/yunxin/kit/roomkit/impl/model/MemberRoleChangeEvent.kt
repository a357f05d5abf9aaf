/*
 * Role-change room event, where Gson reads the JSON "data" field into detail and the other fields
 * override SequenceRoomEvent's properties.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberRoleChangeEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data")
    val detail: MemberRoleChangeDetail
) : SequenceRoomEvent
