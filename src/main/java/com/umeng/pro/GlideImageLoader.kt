package com.umeng.pro

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import me.valmetor.base.R

/**
 * Loads a picture (a URL, a file path, a drawable resource…) into an ImageView with Glide, showing
 * a grey placeholder until it arrives and when it can't be had.
 */
class GlideImageLoader {

    fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context)
            .load(path)
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder))
            .into(imageView)
    }

    fun load(context: Context, path: Any?, imageView: ImageView) = displayImage(context, path, imageView)

    fun load(imageView: ImageView, path: Any?) = displayImage(imageView.context, path, imageView)

    fun loadImage(context: Context, path: Any?, imageView: ImageView) = displayImage(context, path, imageView)

    /** A round avatar. */
    fun loadAvatar(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context)
            .load(path)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder))
            .into(imageView)
    }
}
