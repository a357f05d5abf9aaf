// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.auth;

/** Hands the SDK a (dynamic) token for an account at login time. */
public interface AuthProvider {
    String getToken(String account);
}
