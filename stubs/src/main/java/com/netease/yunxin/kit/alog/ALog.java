// Stand-in for the NetEase yunxin base library (alog/common): not served by the registry.
package com.netease.yunxin.kit.alog;

import android.content.Context;
import android.util.Log;

/** The kits' log: written to the platform log at or above the level set by init. */
public class ALog {
    private static int level = Log.VERBOSE;

    /** level 0 logs everything; higher values count up from Log.VERBOSE. */
    public static void init(Context context, int level) {
        ALog.level = Log.VERBOSE + Math.max(level, 0);
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /** The platform log keeps no buffer of its own, so there is nothing to write out. */
    public static void flush(boolean sync) {
    }
}
