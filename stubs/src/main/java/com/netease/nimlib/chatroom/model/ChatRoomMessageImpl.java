// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.chatroom.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.session.IMMessageImpl;
import java.util.List;

/** The chat room message object the builders hand out. */
public class ChatRoomMessageImpl extends IMMessageImpl implements ChatRoomMessage {
    /**
     * Shared message object fixed to session type ChatRoom, plus a sender extension and target
     * accounts stored as given.
     */
    private ChatRoomMessageExtension extension;
    private List<String> toAccounts;

    public ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType, String fromAccount) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType, fromAccount);
    }

    @Override public ChatRoomMessageExtension getChatRoomMessageExtension() { return extension; }
    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) { this.extension = extension; }
    @Override public void setToAccounts(List<String> accounts) { this.toAccounts = accounts; }
    @Override public List<String> getToAccounts() { return toAccounts; }
}
