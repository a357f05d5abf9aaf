// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Logs in; the future reports the LoginInfo that logged in. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
