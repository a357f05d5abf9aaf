// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** What entering a chat room gives back: the room and one's own member entry. */
public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(String roomId, ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public String getRoomId() { return roomId; }
    public ChatRoomInfo getRoomInfo() { return roomInfo; }
    public ChatRoomMember getMember() { return member; }
}
