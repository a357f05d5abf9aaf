/*
 * Pairs an integer type with a room event parsed from JSON.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class ChatroomChannelRoomEvent(
    val type: Int,
    @SerializedName("data")
    val roomEvent: RoomEvent
)
