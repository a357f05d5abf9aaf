// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/** Channels a stream is relayed to. */
public class NERtcMediaRelayParam {
    public class ChannelMediaRelayInfo {
        private final String token;
        private final String channelName;
        private final long uid;

        public ChannelMediaRelayInfo(String token, String channelName, long uid) {
            this.token = token;
            this.channelName = channelName;
            this.uid = uid;
        }

        public String getToken() { return token; }
        public String getChannelName() { return channelName; }
        public long getUid() { return uid; }
    }

    public class ChannelMediaRelayConfiguration {
        private ChannelMediaRelayInfo srcInfo;
        private final Map<String, ChannelMediaRelayInfo> destInfos = new HashMap<>();

        public void setSrcChannelInfo(ChannelMediaRelayInfo srcInfo) {
            this.srcInfo = srcInfo;
        }

        public ChannelMediaRelayInfo getSrcChannelInfo() {
            return srcInfo;
        }

        public void setDestChannelInfo(String channelName, ChannelMediaRelayInfo destInfo) {
            destInfos.put(channelName, destInfo);
        }

        public Map<String, ChannelMediaRelayInfo> getDestChannelInfos() {
            return destInfos;
        }
    }
}
