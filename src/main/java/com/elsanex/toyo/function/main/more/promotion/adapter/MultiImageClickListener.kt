/*
 * Turns a tap on one tile of a MultiImageView into a "showImage" EventBus event carrying the
 * tapped view and index.
 */
package com.elsanex.toyo.function.main.more.promotion.adapter

import android.content.Context
import android.widget.ImageView
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.ShowPicEvent
import org.simple.eventbus.EventBus

class MultiImageClickListener<T> constructor(
        private val dynamic: PromotionDynamic
) : MultiImageView.ImageItemClickListener<String> {
    override fun onItemImageClick(context: Context, imageView: ImageView, index: Int, lists: MutableList<String>?) {
        // Sends the dynamic's img list, not the lists argument the view passes in.
        EventBus.getDefault().post(ShowPicEvent(imageView, dynamic.multimedia_img.img, index), "showImage")
    }
}
