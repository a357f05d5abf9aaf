// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import java.io.File;

/** Builds chat room messages from the logged-in account. */
public class ChatRoomMessageBuilder {
    /**
     * Each builder takes NimCore's current account as sender and puts text into the content, a
     * file or image into an attachment.
     */
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.text, NimCore.get().account());
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.file, NimCore.get().account());
        message.setAttachment(new FileAttachment(file, displayName));
        return message;
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.image, NimCore.get().account());
        message.setAttachment(new ImageAttachment(file, displayName));
        return message;
    }
}
