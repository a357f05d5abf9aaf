// Stand-in for Qiniu's Android upload SDK (com.qiniu:qiniu-android-sdk 7.3.x): the settings of an
// UploadManager, made with a Builder. See UploadManager for why the SDK is stood in for.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public final class Configuration {

    /**
     * Only connectTimeout and responseTimeout are read in this stub; the rest are stored and never
     * used, whereas the Qiniu SDK uses them for chunked uploads, resuming, HTTPS and picking
     * upload hosts.
     */
    private final int chunkSize;
    private final int putThreshold;
    final int connectTimeout;
    final int responseTimeout;
    private final boolean useHttps;
    private final Recorder recorder;
    private final Zone zone;

    private Configuration(Builder builder) {
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        useHttps = builder.useHttps;
        recorder = builder.recorder;
        zone = builder.zone;
    }

    public static final class Builder {
        private int chunkSize = 2 * 1024 * 1024;
        private int putThreshold = 4 * 1024 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private boolean useHttps = true;
        private Recorder recorder;
        private Zone zone;

        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            putThreshold = size;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder recorder(Recorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
