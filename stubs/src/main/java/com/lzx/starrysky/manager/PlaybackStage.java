// Stand-in for StarrySky 2.x (com.lzx.starrysky.manager): a playback stage ("PLAYING", "PAUSE",
// "IDEA" = idle, "SWITCH", "ERROR") and the song it concerns.
package com.lzx.starrysky.manager;

import com.lzx.starrysky.SongInfo;

public class PlaybackStage {
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String IDEA = "IDEA";
    public static final String SWITCH = "SWITCH";
    public static final String ERROR = "ERROR";

    private final String stage;
    private final SongInfo songInfo;

    public PlaybackStage(String stage, SongInfo songInfo) {
        this.stage = stage;
        this.songInfo = songInfo;
    }

    public String getStage() { return stage; }
    public SongInfo getSongInfo() { return songInfo; }
}
