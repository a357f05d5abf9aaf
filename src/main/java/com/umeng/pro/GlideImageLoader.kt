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

    fun displayImage(context: Context, data: Any?, imageView: ImageView) {
        Glide.with(context)
            .load(data)
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder))
            .into(imageView)
    }

    fun load(context: Context, data: Any?, imageView: ImageView) = displayImage(context, data, imageView)

    fun load(imageView: ImageView, data: Any?) = displayImage(imageView.context, data, imageView)

    fun loadImage(context: Context, data: Any?, imageView: ImageView) = displayImage(context, data, imageView)

    /** A round avatar. */
    fun loadAvatar(context: Context, data: Any?, imageView: ImageView) {
        Glide.with(context)
            .load(data)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.picture_image_placeholder).error(R.drawable.picture_image_placeholder))
            .into(imageView)
    }
}
