/*
 * Opens the preview for a post's single thumbnail by posting a ShowPicEvent on the default
 * EventBus with the tapped view, the post's multimedia_img.img list and index 0.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.elsanex.toyo.function.main.message.bean.MomentMessage
import com.umeng.pro.ShowPicEvent

import org.simple.eventbus.EventBus

class ImagePreviewClickListener(private val singleImage: AppCompatImageView, private val item: MomentMessage) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(ShowPicEvent(singleImage, item.multimedia_img.img, 0))
    }

}
