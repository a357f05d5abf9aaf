// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.List;

/** A message sent in a chat room. */
public interface ChatRoomMessage extends IMMessage {
    ChatRoomMessageExtension getChatRoomMessageExtension();

    /** Only these members get the message; null or empty means the whole room. */
    void setToAccounts(List<String> accounts);

    List<String> getToAccounts();
}
