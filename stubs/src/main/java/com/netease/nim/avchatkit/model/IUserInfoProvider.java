// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit, AVChatKit source module): where the call kit gets user names.
package com.netease.nim.avchatkit.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public abstract class IUserInfoProvider {
    public abstract UserInfo getUserInfo(String account);

    public abstract String getUserDisplayName(String account);
}
