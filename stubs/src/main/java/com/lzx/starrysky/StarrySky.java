// Stand-in for StarrySky 2.x (com.lzx.starrysky): the entry point. init(app).apply() sets the
// library up (it follows the app's activities, so that a screen's progress listener goes away with
// the screen); with() gives the one player control.
package com.lzx.starrysky;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lzx.starrysky.control.PlayerControl;

import java.lang.ref.WeakReference;

public class StarrySky {
    private static PlayerControl playerControl;
    private static Application application;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static StarrySkyInstall init(Application application) {
        return new StarrySkyInstall(application);
    }

    static synchronized void install(Application app) {
        if (application != null) return;
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { with().removeProgressListener(activity); }
        });
    }

    /** The activity created or resumed last, or null. */
    public static Activity getStackTopActivity() {
        return topActivity.get();
    }

    public static synchronized PlayerControl with() {
        if (playerControl == null) playerControl = new PlayerControl();
        return playerControl;
    }
}
