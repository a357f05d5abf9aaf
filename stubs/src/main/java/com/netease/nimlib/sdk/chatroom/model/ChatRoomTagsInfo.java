// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** New tags for one's own member entry. */
public class ChatRoomTagsInfo implements Serializable {
    private String tags;
    private String notifyTargetTags;

    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getNotifyTargetTags() { return notifyTargetTags; }
    public void setNotifyTargetTags(String notifyTargetTags) { this.notifyTargetTags = notifyTargetTags; }
}
