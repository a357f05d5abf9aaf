// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** A user's public profile as IM knows it. */
public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
