// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core): one share to a platform. The stand-in
// device has none of the platform apps installed, so share() reports onStart, then onError ("not
// installed") on the main thread.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) return;
        UMShareListener l = listener;
        SHARE_MEDIA p = platform;
        UMShareAPI.get(activity).post(() -> {
            l.onStart(p);
            l.onError(p, new Throwable(p + " not installed"));
        });
    }
}
