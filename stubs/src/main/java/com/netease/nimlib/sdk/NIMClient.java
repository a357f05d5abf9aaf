// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Entry point of the IM SDK. */
public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().init(context, info, options);
    }

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().config(context, info, options);
    }

    public static void initSDK() {
        NimCore.get().initSDK();
    }

    public static <T> T getService(Class<T> clazz) {
        return NimCore.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCore.get().status();
    }

    public static String getCurrentAccount() {
        return NimCore.get().account();
    }

    public static void toggleNotification(boolean on) {
        NimCore.get().setNotificationOn(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        SDKOptions options = NimCore.get().options();
        if (options != null) {
            options.statusBarNotificationConfig = config;
        }
    }

    /**
     * This stub always returns a fixed string, unlike the NIM SDK's NIMClient, which returns the
     * version of the SDK in use.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
