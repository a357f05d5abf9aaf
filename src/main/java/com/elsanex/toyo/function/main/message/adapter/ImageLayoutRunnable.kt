/*
 * Sizes an ImageView from a source image size and the current width of its FrameLayout, and is
 * posted to that container so the width is read after layout.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import com.elsanex.toyo.function.main.message.bean.ImgSize

/**
 * 动态设置视频的宽高
 */
class ImageLayoutRunnable(size: ImgSize, layout: FrameLayout, view: ImageView) : Runnable {
    private val size: ImgSize
    private val layout: FrameLayout
    private val view: ImageView

    init {
        this.size = size
        this.view = view
        this.layout = layout
    }

    override fun run() {
        val width: Int
        val height: Int
        // Three cases, for example on a 600px-wide layout: a 100x400 source gives 300x500, 400x300
        // gives 450x337, and 300x400 gives 300x400.
        if (size.height > size.width * 3) {
            //长图
            width = layout.width / 2
            height = width * 5 / 3

        } else if (size.height < size.width) {
            //宽图
            width = layout.width * 3 / 4
            height = width * 3 / 4
        } else {
            //方图和普通宽高图
            width = layout.width / 2
            height = layout.width / 2 * size.height / size.width
        }
        view.layoutParams = FrameLayout.LayoutParams(width, height)
    }

}
