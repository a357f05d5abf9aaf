// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, gsyVideoPlayer-java 8.x): how the video is scaled in the
// player.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
