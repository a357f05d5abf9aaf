// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.voiceroomkit.api;

import com.netease.yunxin.kit.entertainment.common.model.RoomModel;

/** The voice room this client is in, and its part in it. */
public class NEVoiceRoomInfo {
    private final RoomModel room;
    private final long rtcUid;

    public NEVoiceRoomInfo(RoomModel room, long rtcUid) {
        this.room = room;
        this.rtcUid = rtcUid;
    }

    public RoomModel getRoom() {
        return room;
    }

    public String getRoomUuid() {
        return room.getRoomUuid();
    }

    public long getRtcUid() {
        return rtcUid;
    }

    public boolean isHost() {
        return "host".equals(room.getRole());
    }
}
