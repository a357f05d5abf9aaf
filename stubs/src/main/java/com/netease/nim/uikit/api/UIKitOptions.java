// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the kit's settings.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
