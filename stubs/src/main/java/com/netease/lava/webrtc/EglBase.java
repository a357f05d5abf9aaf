// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.webrtc;

/** The GL context video views share; the stand-in draws nothing, so it holds no GL state. */
public class EglBase {
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
