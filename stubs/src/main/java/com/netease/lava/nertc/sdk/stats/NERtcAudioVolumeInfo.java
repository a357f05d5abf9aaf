// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.stats;

/** A remote user's volume, 0-100. */
public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
}
