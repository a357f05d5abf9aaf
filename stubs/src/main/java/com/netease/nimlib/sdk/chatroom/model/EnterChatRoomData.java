// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.ChatRoomAuthProvider;
import java.io.Serializable;
import java.util.Map;

/** What entering a chat room needs: the room, and how one shows in it. */
public class EnterChatRoomData implements Serializable {
    /**
     * Room id is fixed, other settings optional; isIndependentMode only checks that
     * setIndependentMode stored a non-null account, and the transient auth provider is not
     * serialised.
     */
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private String tags;
    private String notifyTargetTags;
    private int loginAuthType;
    private transient ChatRoomAuthProvider chatRoomAuthProvider;
    private String account;
    private String token;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() { return roomId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public Map<String, Object> getExtension() { return extension; }
    public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getNotifyTargetTags() { return notifyTargetTags; }
    public void setNotifyTargetTags(String notifyTargetTags) { this.notifyTargetTags = notifyTargetTags; }
    public int getLoginAuthType() { return loginAuthType; }
    public void setLoginAuthType(int loginAuthType) { this.loginAuthType = loginAuthType; }
    public ChatRoomAuthProvider getChatRoomAuthProvider() { return chatRoomAuthProvider; }
    public void setChatRoomAuthProvider(ChatRoomAuthProvider provider) { this.chatRoomAuthProvider = provider; }

    /** Entering with an account of its own (independent mode) needs no IM login. */
    public void setIndependentMode(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public boolean isIndependentMode() {
        return account != null;
    }

    public String getAccount() { return account; }
    public String getToken() { return token; }
}
