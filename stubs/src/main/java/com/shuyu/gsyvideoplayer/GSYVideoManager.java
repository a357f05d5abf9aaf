// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, gsyVideoPlayer-java 8.x): the one playback manager. It knows
// the player that plays now and, for lists, the row position and tag it plays in.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private GSYVideoPlayer listener;
    private int playPosition = -1;
    private String playTag = "";

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer listener) {
        this.listener = listener;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    /** Leaves full-window play; true when it did. The stand-in never plays full-window. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.listener != null) manager.listener.release();
        manager.listener = null;
        manager.playPosition = -1;
        manager.playTag = "";
    }

    public static void onPause() {
        if (instance().listener != null) instance().listener.onVideoPause();
    }

    public static void onResume() {
        if (instance().listener != null) instance().listener.onVideoResume();
    }
}
