// Stand-in for the NetEase yunxin base library (alog/common): not served by the registry.
package com.netease.yunxin.kit.common.network;

import android.content.Context;

/** The context the kits' network layer runs in. */
public class ContextRegistry {
    public static Context context;
}
