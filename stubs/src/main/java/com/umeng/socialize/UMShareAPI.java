// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core): the share and sign-in service. The
// stand-in device has none of the platform apps installed: isInstall answers false, and every
// sign-in reports onStart, then onError ("not installed") on the main thread. Nothing fakes a login.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportNotInstalled(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        reportNotInstalled(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Results of the platform screens; the stand-in opens none, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the callbacks still waiting to be reported. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    void post(Runnable r) {
        handler.post(r);
    }

    private void reportNotInstalled(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) return;
        handler.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, action, new Throwable(platform + " not installed"));
        });
    }
}
