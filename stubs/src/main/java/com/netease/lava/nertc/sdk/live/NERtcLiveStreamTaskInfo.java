// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.live;

/** A task pushing the channel's mixed stream to a CDN address. */
public class NERtcLiveStreamTaskInfo {
    public enum NERtcLiveStreamMode { kNERtcLsModeVideo, kNERtcLsModeAudio }

    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
    public NERtcLiveStreamMode liveMode = NERtcLiveStreamMode.kNERtcLsModeVideo;
    public NERtcLiveStreamLayout layout;
    public NERtcLiveConfig config;
    public String extraInfo;
}
