// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.audio;

/** Hears raw audio frames; the stand-in captures no audio, so it hands out none. */
public interface NERtcAudioFrameObserver {
    void onRecordFrame(NERtcAudioFrame audioFrame);

    void onRecordSubStreamAudioFrame(NERtcAudioFrame audioFrame);

    void onPlaybackFrame(NERtcAudioFrame audioFrame);

    void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame);

    void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame, long channelId);

    void onPlaybackSubStreamAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame, long channelId);

    void onMixedAudioFrame(NERtcAudioFrame audioFrame);
}
