// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/** Account and token an IM login is made with. */
public class LoginInfo implements Serializable {
    /**
     * Immutable account, token, auth type and app key; the two-argument constructor and
     * loginInfoDefault give auth type 0, loginInfoDynamic gives 1, and valid() asks for a
     * non-empty account and token.
     */
    private final String account;
    private final String token;
    private final int authType;
    private final String appKey;

    public LoginInfo(String account, String token) {
        this(account, token, 0, null);
    }

    public LoginInfo(String account, String token, int authType, String appKey) {
        this.account = account;
        this.token = token;
        this.authType = authType;
        this.appKey = appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public int getAuthType() {
        return authType;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean valid() {
        return account != null && !account.isEmpty() && token != null && !token.isEmpty();
    }

    public static class LoginInfoBuilder {
        private final String account;
        private final String token;
        private final int authType;
        private String appKey;

        private LoginInfoBuilder(String account, String token, int authType) {
            this.account = account;
            this.token = token;
            this.authType = authType;
        }

        public static LoginInfoBuilder loginInfoDefault(String account, String token) {
            return new LoginInfoBuilder(account, token, 0);
        }

        public static LoginInfoBuilder loginInfoDynamic(String account, String token) {
            return new LoginInfoBuilder(account, token, 1);
        }

        public LoginInfoBuilder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public LoginInfo build() {
            return new LoginInfo(account, token, authType, appKey);
        }
    }
}
