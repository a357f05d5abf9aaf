// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.video;

/** Sees (and may replace) every captured video frame before it is sent; the stand-in captures none. */
public interface NERtcVideoCallback {
    boolean onVideoCallback(NERtcVideoFrame frame);
}
