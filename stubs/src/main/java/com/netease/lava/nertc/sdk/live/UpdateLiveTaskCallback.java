// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.nertc.sdk.live;

public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String taskId, int errCode);
}
