// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/** Named engine settings. */
public class NERtcParameters {
    private final Map<String, Object> values = new HashMap<>();

    public void setObject(String key, Object value) {
        values.put(key, value);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public Map<String, Object> values() {
        return values;
    }
}
