/*
 * Each call builds a new chatroom text message for the stored chatroom id that carries the stored
 * text.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

internal class SendChatroomTextMessageProvider(
    private val chatroomId: String,
    private val text: String
) : Function0<ChatRoomMessage> {
    override fun invoke(): ChatRoomMessage =
        ChatRoomMessageBuilder.createChatRoomTextMessage(chatroomId, text)
}
