/*
 * Sizes a video cover from the video's width and height and the container's width. It runs once
 * the container has been laid out. It always sets new FrameLayout.LayoutParams.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * 按视频宽高和容器宽度设置封面尺寸
 */
internal class ImageSizeRunnable(private val height: Int, private val width: Int, private val group: ViewGroup, private val view: ImageView) : Runnable {

    override fun run() {
        val scale = width.toDouble() / height.toDouble()
        val videoHeight: Int
        val videoWidth: Int
        // Very tall videos, more than three times higher than wide: half the container width, 5:3
        // tall. A 1000 px container gives 500×833.
        if (height > width * 3) {
            videoWidth = group.width / 2
            videoHeight = videoWidth * 5 / 3
        } else if (height < width) {
            videoWidth = group.width * 4 / 5
            videoHeight = (videoWidth / scale).toInt()
        } else {
            videoWidth = group.width / 2
            videoHeight = videoWidth * height / width
        }
        val layoutParams = FrameLayout.LayoutParams(videoWidth, videoHeight)
        view.layoutParams = layoutParams
    }


}
