/*
 * Each call builds a new chatroom image message for the stored chatroom id and passes the image
 * file's name as the display name.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import java.io.File

internal class SendChatroomImageMessageProvider(
    private val chatroomId: String,
    private val imageFile: File
) : Function0<ChatRoomMessage> {
    override fun invoke(): ChatRoomMessage =
        ChatRoomMessageBuilder.createChatRoomImageMessage(chatroomId, imageFile, imageFile.name)
}
