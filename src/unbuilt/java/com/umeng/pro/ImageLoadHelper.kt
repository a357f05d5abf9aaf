/*
 * Passes image loads to an ImageLoader, creating a CachingImageLoader on first use if none was
 * set; loadImage does nothing when the context is null.
 */
package com.umeng.pro

import android.content.Context

/**
 * 图片加载帮助类
 */
open class ImageLoadHelper(private val context: Context?) {

    private var loader: ImageLoader? = null

    /**
     * 设置加载方式
     */
    fun setLoader(loader: ImageLoader) {
        this.loader = loader
    }

    /**
     * 加载图片
     */
    fun loadImage(
        url: String,
        callBack: ImageLoadCallback
    ) {
        if (loader == null) {
            loader = CachingImageLoader()
        }
        context?.let { ctx ->
            loader?.loadImage(ctx, url, callBack)
        }
    }
}
