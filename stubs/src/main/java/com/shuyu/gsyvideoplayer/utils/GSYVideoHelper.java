// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, gsyVideoPlayer-java 8.x): plays videos in list rows with one
// player that moves to the row being played. Each bound row registers its cover, play button and
// container; the playing row shows the player instead of its cover.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class GSYVideoHelper {
    private final StandardGSYVideoPlayer player;
    private final Map<Integer, ViewGroup> containers = new HashMap<>();
    private GSYVideoHelperBuilder builder = new GSYVideoHelperBuilder();

    public GSYVideoHelper(Context context) {
        player = new StandardGSYVideoPlayer(context);
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.builder = builder;
    }

    public GSYVideoHelperBuilder getGsyVideoOptionBuilder() {
        return builder;
    }

    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playButton) {
        containers.put(position, container);
        GSYVideoManager manager = GSYVideoManager.instance();
        boolean playingHere = position == manager.getPlayPosition() && tag != null && tag.equals(manager.getPlayTag());
        container.removeAllViews();
        if (playingHere) {
            attachPlayer(container);
            if (playButton != null) playButton.setVisibility(View.INVISIBLE);
        } else {
            if (cover != null) {
                if (cover.getParent() instanceof ViewGroup) ((ViewGroup) cover.getParent()).removeView(cover);
                container.addView(cover);
            }
            if (playButton != null) playButton.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayPositionAndTag(int position, String tag) {
        GSYVideoManager.releaseAllVideos();
        GSYVideoManager.instance().setPlayPosition(position);
        GSYVideoManager.instance().setPlayTag(tag);
    }

    public void startPlay() {
        ViewGroup container = containers.get(GSYVideoManager.instance().getPlayPosition());
        if (container == null) return;
        container.removeAllViews();
        attachPlayer(container);
        // Only the builder's URL reaches the player here, with caching off and an empty title; the
        // library's helper sets the player up from the builder's other options too.
        player.setUp(builder.url, false, "");
        player.startPlayLogic();
    }

    private void attachPlayer(ViewGroup container) {
        if (player.getParent() == container) return;
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Holds the URL alone, while the library's builder also carries options such as the video
     * title and caching while playing.
     */
    public static class GSYVideoHelperBuilder {
        String url;

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
