// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/** All of the engine's events. */
public interface NERtcCallbackEx {
    void onJoinChannel(int result, long channelId, long elapsed, long uid);

    void onLeaveChannel(int result);

    void onDisconnect(int reason);

    void onUserJoined(long uid, NERtcUserJoinExtraInfo joinExtraInfo);

    void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo leaveExtraInfo);

    void onReJoinChannel(int result, long channelId);

    void onConnectionStateChanged(int state, int reason);

    void onError(int code);

    void onAudioDeviceChanged(int selected);

    void onAudioEffectFinished(int effectId);

    void onAudioEffectTimestampUpdate(long effectId, long timestampMs);

    void onAudioMixingStateChanged(int reason);

    void onLocalAudioVolumeIndication(int volume, boolean vadFlag);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume);

    void onRecvSEIMsg(long userID, String seiMsg);

    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(LastmileProbeResult result);
}
