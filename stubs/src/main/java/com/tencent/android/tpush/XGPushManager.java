// Stand-in for Tencent TPNS push (com.tencent.android.tpush, com.tencent.tpns:tpns 1.x): the calls
// the app makes to register the device and to name it by the user's account. The push service is a
// host we don't rebuild: this keeps what the app gave it (registered or not, the accounts bound).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public final class XGPushManager {
    private static boolean registered;
    private static final Set<String> accounts = new LinkedHashSet<>();

    private XGPushManager() {
    }

    public static synchronized void registerPush(Context context) {
        registered = true;
    }

    public static synchronized void bindAccount(Context context, String account) {
        if (account != null && !account.isEmpty()) {
            accounts.add(account);
        }
    }

    public static synchronized void delAllAccount(Context context) {
        accounts.clear();
    }
}
