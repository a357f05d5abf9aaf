/*
 * Wraps the RTC SDK's video view in a FrameLayout so callers set up rendering through this class's
 * own API. Each constructor adds the inner view so that it fills the frame. Mirror, z-order and
 * scaling calls are passed straight to that view, and the local scaling enum maps one-to-one onto
 * the SDK's type.
 */
package com.netease.yunxin.kit.roomkit.api.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.video.NERtcVideoView

open class NERoomVideoView : FrameLayout {
    /**
     * This initializer runs after the super constructor, so `context` is already set when the
     * inner view is built, and it exists before either constructor body calls initView.
     */
    var rtcVideoView: NERtcVideoView = NERtcVideoView(context)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // MATCH_PARENT in both directions makes the video surface cover the whole frame.
        addView(rtcVideoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setMirror(mirror: Boolean): Unit {
        rtcVideoView.setMirror(mirror)
    }

    fun setScalingType(videoScalingType: VideoScalingType): Unit {
        // The when has no else branch and covers every enum constant, so a new constant fails to
        // compile until a branch is added here.
        rtcVideoView.setScalingType(
                when (videoScalingType) {
                    VideoScalingType.SCALE_ASPECT_FIT -> IVideoRender.ScalingType.SCALE_ASPECT_FIT
                    VideoScalingType.SCALE_ASPECT_BALANCED -> IVideoRender.ScalingType.SCALE_ASPECT_BALANCED
                    VideoScalingType.SCALE_ASPECT_FILL -> IVideoRender.ScalingType.SCALE_ASPECT_FILL
                }
        )
    }

    /**
     * Passed to the inner view unchanged; it decides whether this surface draws over other media
     * surfaces in the window.
     */
    fun setZOrderMediaOverlay(isOverlay: Boolean): Unit {
        rtcVideoView.setZOrderMediaOverlay(isOverlay)
    }

    enum class VideoScalingType {
        /** 画面不铺满，需要保持画面比例  */
        SCALE_ASPECT_FIT,  // .ScalingType#SCALE_ASPECT_FIT
        /** 画面铺满，需要保持画面比例  */
        SCALE_ASPECT_FILL,  // .ScalingType#SCALE_ASPECT_FILL
        /** 居中，按比例完整显示画面，画面未铺满 VideoView  */
        SCALE_ASPECT_BALANCED // .ScalingType#SCALE_ASPECT_BALANCED
    }
}
