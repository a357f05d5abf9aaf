// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.voiceroomkit.ui.utils;

import android.content.Context;
import android.content.Intent;
import com.netease.yunxin.kit.entertainment.common.model.RoomModel;
import com.netease.yunxin.kit.voiceroomkit.ui.activity.VoiceRoomActivity;

/** Opens the voice room screens. */
public class NavUtils {

    /** The host's room screen; fromFloat is true when the host comes back from the floating player. */
    public static void toVoiceRoomAnchorPage(Context context, boolean fromFloat, String nick, String avatar, RoomModel room) {
        open(context, nick, avatar, room, !fromFloat);
    }

    /** The audience's room screen; needJoinRoom is false when the user is in the room already. */
    public static void toVoiceRoomAudiencePage(Context context, String nick, String avatar, RoomModel room, boolean needJoinRoom) {
        open(context, nick, avatar, room, needJoinRoom);
    }

    private static void open(Context context, String nick, String avatar, RoomModel room, boolean join) {
        room.setNick(nick);
        room.setAvatar(avatar);
        Intent intent = new Intent(context, VoiceRoomActivity.class);
        intent.putExtra(VoiceRoomActivity.EXTRA_ROOM, room);
        intent.putExtra(VoiceRoomActivity.EXTRA_JOIN, join);
        context.startActivity(intent);
    }
}
