/*
 * Each call builds a new chatroom file message for the stored chatroom id and passes the file's
 * own name as the display name.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import java.io.File

internal class SendChatroomFileMessageProvider(
    private val chatroomId: String,
    private val file: File
) : Function0<ChatRoomMessage> {
    override fun invoke(): ChatRoomMessage =
        ChatRoomMessageBuilder.createChatRoomFileMessage(chatroomId, file, file.name)
}
