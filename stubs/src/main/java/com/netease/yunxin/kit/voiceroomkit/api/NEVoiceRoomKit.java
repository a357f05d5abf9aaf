// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.voiceroomkit.api;

import android.content.Context;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.yunxin.kit.entertainment.common.model.RoomModel;
import kotlin.Unit;

/**
 * The voice room kit: a room is its IM chat room (members and messages) plus its RTC channel
 * (audio, none in the stand-in). Joining enters the chat room, then the channel; the join
 * succeeds when the engine reports the channel joined.
 */
public class NEVoiceRoomKit {
    private static final NEVoiceRoomKit INSTANCE = new NEVoiceRoomKit();

    public static NEVoiceRoomKit getInstance() {
        return INSTANCE;
    }

    private NEVoiceRoomInfo currentRoom;
    private NEVoiceRoomCallback<NEVoiceRoomInfo> pendingJoin;
    private NEVoiceRoomCallback<Unit> pendingLeave;
    private RoomModel joining;

    private NEVoiceRoomKit() {
    }

    /** The room this client is in, or null. */
    public NEVoiceRoomInfo getCurrentRoomInfo() {
        return currentRoom;
    }

    /**
     * No initialize or login call on the kit is needed before this, as this stub has neither,
     * while the published kit must be initialized and logged in before a room is joined.
     */
    public void joinRoom(Context context, RoomModel room, NEVoiceRoomCallback<NEVoiceRoomInfo> callback) {
        if (currentRoom != null || joining != null) {
            callback.onFailure(NERtcEx.ERR_INVALID_OPERATION, "already in a room");
            return;
        }
        if (room.getRoomUuid() == null || room.getRoomUuid().isEmpty()) {
            callback.onFailure(NERtcEx.ERR_INVALID_PARAM, "no room uuid");
            return;
        }
        EnterChatRoomData data = new EnterChatRoomData(room.getRoomUuid());
        data.setNick(room.getNick());
        data.setAvatar(room.getAvatar());
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        joinChannel(context, room, callback);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailure(code, "enter chat room failed");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onFailure(-1, String.valueOf(exception));
                    }
                });
    }

    private void joinChannel(Context context, RoomModel room, NEVoiceRoomCallback<NEVoiceRoomInfo> callback) {
        NERtcEx engine = NERtcEx.getInstance();
        try {
            engine.init(context, appKey(context), rtcCallback, new NERtcOption());
        } catch (Exception e) {
            exitChatRoom(room);
            callback.onFailure(-1, e.getMessage());
            return;
        }
        // the host speaks (broadcaster), the audience listens
        engine.setClientRole("host".equals(room.getRole()) ? 0 : 1);
        joining = room;
        pendingJoin = callback;
        int code = engine.joinChannel("", room.getRoomUuid(), rtcUid(room));
        if (code != NERtcEx.OK) {
            joining = null;
            pendingJoin = null;
            engine.release();
            exitChatRoom(room);
            callback.onFailure(code, "join channel failed");
        }
    }

    public void leaveRoom(NEVoiceRoomCallback<Unit> callback) {
        if (currentRoom == null) {
            callback.onFailure(NERtcEx.ERR_INVALID_OPERATION, "not in a room");
            return;
        }
        pendingLeave = callback;
        int code = NERtcEx.getInstance().leaveChannel();
        if (code != NERtcEx.OK) {
            pendingLeave = null;
            callback.onFailure(code, "leave channel failed");
        }
    }

    private static String appKey(Context context) {
        String appKey = NimCore.get().options() == null ? null : NimCore.get().options().appKey;
        return appKey == null || appKey.isEmpty() ? context.getPackageName() : appKey;
    }

    /** The RTC uid: the IM account's digits when it has them, else a number made from it. */
    private static long rtcUid(RoomModel room) {
        String account = NIMClient.getCurrentAccount();
        String source = account != null ? account : room.getNick();
        String digits = source == null ? "" : source.replaceAll("\\D", "");
        if (!digits.isEmpty() && digits.length() < 18) {
            return Long.parseLong(digits);
        }
        return source == null ? 0 : source.hashCode() & 0x7fffffffL;
    }

    private static void exitChatRoom(RoomModel room) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(room.getRoomUuid());
    }

    /**
     * No room listener can be added in this stub, so a disconnect, members joining or leaving and
     * the other engine events below reach no caller; the published kit passes room events to
     * listeners added through addVoiceRoomListener.
     */
    private final NERtcCallbackEx rtcCallback = new NERtcCallbackEx() {
        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            RoomModel room = joining;
            NEVoiceRoomCallback<NEVoiceRoomInfo> callback = pendingJoin;
            joining = null;
            pendingJoin = null;
            if (room == null || callback == null) {
                return;
            }
            if (result == NERtcEx.OK) {
                currentRoom = new NEVoiceRoomInfo(room, uid);
                callback.onSuccess(currentRoom);
            } else {
                NERtcEx.getInstance().release();
                exitChatRoom(room);
                callback.onFailure(result, "join channel failed");
            }
        }

        @Override
        public void onLeaveChannel(int result) {
            NEVoiceRoomInfo left = currentRoom;
            NEVoiceRoomCallback<Unit> callback = pendingLeave;
            currentRoom = null;
            pendingLeave = null;
            if (left != null) {
                exitChatRoom(left.getRoom());
            }
            NERtcEx.getInstance().release();
            if (callback != null) {
                callback.onSuccess(Unit.INSTANCE);
            }
        }

        @Override
        public void onDisconnect(int reason) {
            NEVoiceRoomInfo left = currentRoom;
            currentRoom = null;
            if (left != null) {
                exitChatRoom(left.getRoom());
            }
        }

        @Override public void onUserJoined(long uid, NERtcUserJoinExtraInfo joinExtraInfo) {}
        @Override public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo leaveExtraInfo) {}
        @Override public void onReJoinChannel(int result, long channelId) {}
        @Override public void onConnectionStateChanged(int state, int reason) {}
        @Override public void onError(int code) {}
        @Override public void onAudioDeviceChanged(int selected) {}
        @Override public void onAudioEffectFinished(int effectId) {}
        @Override public void onAudioEffectTimestampUpdate(long effectId, long timestampMs) {}
        @Override public void onAudioMixingStateChanged(int reason) {}
        @Override public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {}
        @Override public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {}
        @Override public void onRecvSEIMsg(long userID, String seiMsg) {}
        @Override public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {}
        @Override public void onLastmileQuality(int quality) {}
        @Override public void onLastmileProbeResult(LastmileProbeResult result) {}
    };
}
