// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.uinfo.model;

/** A user's profile as the IM service keeps it; the extension is the app server's own JSON. */
public interface NimUserInfo extends UserInfo {
    String getExtension();
}
