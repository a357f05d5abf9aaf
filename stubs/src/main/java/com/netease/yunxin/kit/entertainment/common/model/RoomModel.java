// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.entertainment.common.model;

import java.io.Serializable;

/** A voice room as the screens hand it to the kit: which room, who enters it, as what. */
public class RoomModel implements Serializable {
    private String roomId;
    private String roomUuid;
    private String roomName;
    private String anchorUserUuid;
    private String role;
    private String announcement;
    private String nick;
    private String avatar;
    private long liveRecordId;
    private boolean guestMode;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getRoomUuid() { return roomUuid; }
    public void setRoomUuid(String roomUuid) { this.roomUuid = roomUuid; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getAnchorUserUuid() { return anchorUserUuid; }
    public void setAnchorUserUuid(String anchorUserUuid) { this.anchorUserUuid = anchorUserUuid; }
    /** "host" or "audience". */
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public long getLiveRecordId() { return liveRecordId; }
    public void setLiveRecordId(long liveRecordId) { this.liveRecordId = liveRecordId; }
    public boolean isGuestMode() { return guestMode; }
    public void setGuestMode(boolean guestMode) { this.guestMode = guestMode; }
}
