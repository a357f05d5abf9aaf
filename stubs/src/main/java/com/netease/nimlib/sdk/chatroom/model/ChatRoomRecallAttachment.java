// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;
import java.util.List;

/** Tells that a chat room message was recalled. */
public class ChatRoomRecallAttachment extends ChatRoomNotificationAttachment {
    private final String msgUuid;

    public ChatRoomRecallAttachment(String operator, String operatorNick, List<String> targets,
                                    List<String> targetNicks, String msgUuid) {
        super(NotificationType.ChatRoomRecall, operator, operatorNick, targets, targetNicks);
        this.msgUuid = msgUuid;
    }

    public String getMsgUuid() {
        return msgUuid;
    }
}
