// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, gsyVideoPlayer-java 8.x): chooses the playback engine.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }
}
