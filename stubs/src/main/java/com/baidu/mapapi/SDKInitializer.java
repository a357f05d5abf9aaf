// Stand-in for Baidu Map SDK (com.baidu.mapapi, BaiduMapSDK_Map 7.x): SDK start-up. It keeps the
// application context, which the stand-in map uses to load marker images.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
