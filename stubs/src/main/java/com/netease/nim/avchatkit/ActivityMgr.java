// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit, AVChatKit source module): keeps the application for the call
// screens.
package com.netease.nim.avchatkit;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}
