/*
 * Handles taps in a MultiImageView grid by posting a ShowPicEvent with the tapped view, the post's
 * multimedia_img.img list and the tapped position.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.content.Context
import android.widget.ImageView

import com.elsanex.toyo.function.main.message.bean.MomentMessage
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.ShowPicEvent

import org.simple.eventbus.EventBus

/**
 * 多图点击事件监听
 */
class MultiImageClickListener<T:Any>(
        private val item: MomentMessage): MultiImageView.ImageItemClickListener<String>{
    override fun onItemImageClick(context: Context?, view: ImageView, position: Int, images: MutableList<String>?) {
        // The position is applied to multimedia_img.img rather than to the images argument.
        EventBus.getDefault().post(ShowPicEvent(view,item.multimedia_img.img,position))
    }
}
