// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.voiceroomkit.ui.base.utils;

import com.netease.yunxin.kit.entertainment.common.model.RoomModel;

/**
 * The floating player: while the user is in a room but has left its screen, the room goes on
 * playing and this remembers which room it is.
 */
public class FloatPlayManager {
    private static final FloatPlayManager INSTANCE = new FloatPlayManager();

    public static FloatPlayManager getInstance() {
        return INSTANCE;
    }

    private RoomModel voiceRoomInfo;

    public void startFloatPlay(RoomModel room) {
        voiceRoomInfo = room;
    }

    public void stopFloatPlay() {
        voiceRoomInfo = null;
    }

    public boolean isShowFloatView() {
        return voiceRoomInfo != null;
    }

    public RoomModel getVoiceRoomInfo() {
        return voiceRoomInfo;
    }
}
