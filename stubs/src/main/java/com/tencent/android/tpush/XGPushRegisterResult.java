// Stand-in for Tencent TPNS push (com.tencent.android.tpush, com.tencent.tpns:tpns 1.x): the outcome of registering with
// the push service.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() { return token; }
}
