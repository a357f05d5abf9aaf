// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.audio;

public class NERtcAudioFrameRequestFormat {
    public int channels;
    public int sampleRate;
    public int opMode;
}
