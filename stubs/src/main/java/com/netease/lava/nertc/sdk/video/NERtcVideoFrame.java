// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.video;

/** A video frame pushed from an external source. */
public class NERtcVideoFrame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int format;
    public long timeStamp;
}
