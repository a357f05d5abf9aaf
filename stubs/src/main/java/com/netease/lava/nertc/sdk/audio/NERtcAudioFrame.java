// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.audio;

import java.nio.ByteBuffer;

public class NERtcAudioFrame {
    private final NERtcAudioFormat format;
    private final ByteBuffer data;

    public NERtcAudioFrame(NERtcAudioFormat format, ByteBuffer data) {
        this.format = format;
        this.data = data;
    }

    public NERtcAudioFormat getFormat() { return format; }
    public ByteBuffer getData() { return data; }
}
