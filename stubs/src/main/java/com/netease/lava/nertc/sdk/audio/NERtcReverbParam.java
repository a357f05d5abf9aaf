// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.audio;

public class NERtcReverbParam {
    public float wetGain;
    public float dryGain;
    public float damping;
    public float decayTime;
    public float preDelay;
    public float roomSize;
}
