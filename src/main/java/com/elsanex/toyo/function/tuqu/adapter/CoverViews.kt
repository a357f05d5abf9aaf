package com.elsanex.toyo.function.tuqu.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import me.jessyan.autosize.utils.AutoSizeUtils
import unnamed.ViewUtils

/** Rounds the view's corners (6dp), clipping its picture. */
fun ImageView.round() {
    val radius = AutoSizeUtils.dp2px(context, 6f).toFloat()
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

/** Gives a cover a fixed height (picture rows). */
fun setHeight(view: View, height: Int) {
    val params = view.layoutParams
    params.height = height
    view.layoutParams = params
}

/** Gives a cover the 16:9 shape of a video frame across the row's width. */
fun setAspectRatio(view: ImageView) {
    val width = view.resources.displayMetrics.widthPixels
    setHeight(view, width * 9 / 16)
    view.scaleType = ImageView.ScaleType.CENTER_CROP
}

fun setLeftDrawable(textView: TextView, iconRes: Int) = ViewUtils.setLikeIcon(textView, iconRes)
