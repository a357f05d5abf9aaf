// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): asks the app to open one of its screens
// from the kit (activityType 0: a user's profile, uid in bundle; 1: the wallet).
package com.netease.nim.uikit.business.event;

import android.content.Context;
import android.os.Bundle;

public class NimGoEvent {
    private final Context context;
    private final int activityType;
    private final Bundle bundle;

    public NimGoEvent(Context context, int activityType, Bundle bundle) {
        this.context = context;
        this.activityType = activityType;
        this.bundle = bundle;
    }

    public Context getContext() { return context; }
    public int getActivityType() { return activityType; }
    public Bundle getBundle() { return bundle; }
}
