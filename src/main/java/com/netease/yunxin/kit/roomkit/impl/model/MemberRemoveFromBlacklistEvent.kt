/*
 * Room event whose JSON "data" object Gson deserializes into detail, with the remaining fields
 * overriding SequenceRoomEvent members.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class MemberRemoveFromBlacklistEvent(
    override val appKey: String?,
    override val sequence: Int,
    override val snapshot: String?,
    override val roomUuid: String,
    override val cmd: Int,
    @SerializedName("data")
    val detail: MemberRemoveFromBlacklistDetail
) : SequenceRoomEvent
