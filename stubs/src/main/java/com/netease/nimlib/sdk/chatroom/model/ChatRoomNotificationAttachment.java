// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import java.util.List;
import java.util.Map;

/** What a chat room notification message tells: who did what to whom. */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    /**
     * Holds who acted on whom and how; only the extension can change after construction, and
     * toJson writes just type, operator and targets.
     */
    private final NotificationType type;
    private final String operator;
    private final String operatorNick;
    private final List<String> targets;
    private final List<String> targetNicks;
    private Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick,
                                          List<String> targets, List<String> targetNicks) {
        this.type = type;
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.targets = targets;
        this.targetNicks = targetNicks;
    }

    public NotificationType getType() { return type; }
    public String getOperator() { return operator; }
    public String getOperatorNick() { return operatorNick; }
    public List<String> getTargets() { return targets; }
    public List<String> getTargetNicks() { return targetNicks; }
    public Map<String, Object> getExtension() { return extension; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"" + type + "\",\"operator\":\"" + operator + "\",\"targets\":" + targets + "}";
    }
}
