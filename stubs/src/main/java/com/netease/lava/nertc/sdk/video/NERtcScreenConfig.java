// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig extends NERtcEncodeConfig {
    public enum NERtcSubStreamContentPrefer { CONTENT_PREFER_MOTION, CONTENT_PREFER_DETAILS }

    public NERtcSubStreamContentPrefer contentPrefer = NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS;
    public int videoProfile;
    public int bitrate;
}
