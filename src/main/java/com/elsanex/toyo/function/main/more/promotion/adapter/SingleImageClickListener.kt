/*
 * Turns a tap on a single picture into a "showImage" EventBus event opening the dynamic's full
 * images.
 */
package com.elsanex.toyo.function.main.more.promotion.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
import com.umeng.pro.ShowPicEvent
import org.simple.eventbus.EventBus

class SingleImageClickListener constructor(
        private val imageView: AppCompatImageView,
        private val dynamic: PromotionDynamic
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The index is 0 because the lone picture is the first entry.
        EventBus.getDefault().post(ShowPicEvent(imageView, dynamic.multimedia_img.img, 0), "showImage")
    }
}
