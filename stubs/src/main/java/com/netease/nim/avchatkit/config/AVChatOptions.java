// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit, AVChatKit source module): the call kit's settings.
package com.netease.nim.avchatkit.config;

import android.app.Activity;
import android.content.Context;

public abstract class AVChatOptions {
    public Class<? extends Activity> entranceActivity;
    public int notificationIconRes;

    /** The kit asks the app to log out (its login was kicked or lost during a call). */
    public void logout(Context context) {
    }
}
