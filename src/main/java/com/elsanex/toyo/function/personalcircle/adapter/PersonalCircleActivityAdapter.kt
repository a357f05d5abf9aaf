/*
 * Binds each PersonalCircleActivityItem into an event_act_item row, with the title, the prefixed
 * time, city, view-count and sign-up labels, the price view shown, and the first thumbnail loaded
 * through GlideImageLoader.
 */
package com.elsanex.toyo.function.personalcircle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityItem
import com.umeng.pro.GlideImageLoader

class PersonalCircleActivityAdapter : BaseQuickAdapter<PersonalCircleActivityItem, BaseViewHolder>(R.layout.event_act_item) {
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, itemBean: PersonalCircleActivityItem) {
        // In this library setGone(id, true) means VISIBLE, so the sign-up count is shown.
        helper.setText(R.id.act_title, itemBean.title)
                .setText(R.id.act_date, "时间：${itemBean.time}")
                .setText(R.id.act_address, "地点：${itemBean.city}")
                .setText(R.id.act_viewnum, "浏览：${itemBean.viewnum}")
                .setText(R.id.act_membernum, "报名：${itemBean.apply_number}")
                .setGone(R.id.act_membernum, true)
        helper.setVisible(R.id.act_price, true)
        // Reads index 0, so every item needs at least one thumbnail.
        imageLoader.loadImage(mContext, itemBean.multimedia_img.img_thumbnail[0],helper.getView<ImageView>(R.id.act_iv))
    }

}
