// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): time formatting.
package com.netease.nim.uikit.common.util.sys;

import java.util.Locale;

public class TimeUtil {
    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String secToTime(int seconds) {
        int s = Math.max(0, seconds);
        int h = s / 3600, m = s % 3600 / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, sec) : String.format(Locale.ROOT, "%02d:%02d", m, sec);
    }
}
