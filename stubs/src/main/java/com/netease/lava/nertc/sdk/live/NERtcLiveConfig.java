// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.live;

public class NERtcLiveConfig {
    public enum NERtcLiveStreamAudioSampleRate {
        NERtcLiveStreamAudioSampleRate32000, NERtcLiveStreamAudioSampleRate44100, NERtcLiveStreamAudioSampleRate48000
    }

    public enum NERtcLiveStreamAudioCodecProfile {
        NERtcLiveStreamAudioCodecProfileLCAAC, NERtcLiveStreamAudioCodecProfileHEAAC
    }

    public boolean singleVideoPassThrough;
    public int audioBitrate;
    public int channels;
    public NERtcLiveStreamAudioSampleRate sampleRate = NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate44100;
    public NERtcLiveStreamAudioCodecProfile audioCodecProfile = NERtcLiveStreamAudioCodecProfile.NERtcLiveStreamAudioCodecProfileLCAAC;
}
