// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk;

/** Media encryption: mode and key. */
public class NERtcEncryptionConfig {
    public enum EncryptionMode { GMCryptoSM4ECB }

    public final EncryptionMode mode;
    public final String key;

    public NERtcEncryptionConfig(EncryptionMode mode, String key) {
        this.mode = mode;
        this.key = key;
    }
}
