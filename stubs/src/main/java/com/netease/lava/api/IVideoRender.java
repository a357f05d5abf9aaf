// Stand-in for the NetEase RTC SDK (NERTC, com.netease.lava): not served by the registry. No audio or video is captured or sent.
package com.netease.lava.api;

/** Something video frames are drawn on. */
public interface IVideoRender {
    enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    void setScalingType(ScalingType scalingType);

    void setMirror(boolean mirror);
}
