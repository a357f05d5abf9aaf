// Stand-in for StarrySky 2.x (com.lzx.starrysky, the audio player library): one audio item of the
// play queue.
package com.lzx.starrysky;

public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private String songCover = "";
    private long duration = -1;

    public SongInfo() {
    }

    public SongInfo(String songId, String songUrl) {
        this.songId = songId;
        this.songUrl = songUrl;
    }

    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongUrl() { return songUrl; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public String getSongCover() { return songCover; }
    public void setSongCover(String songCover) { this.songCover = songCover; }
    /** Length in ms; -1 when unknown. */
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
