/*
 * Holds a chatroom id and the room creator's id.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.google.gson.annotations.SerializedName

data class ChatroomProperty(
    @SerializedName("chatRoomId")
    val chatroomId: String,
    val roomCreatorId: String
)
