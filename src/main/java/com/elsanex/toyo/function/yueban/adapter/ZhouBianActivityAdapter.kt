/*
 * Binds ZhouBianActivity items into the same event_act_item row used by the other event lists. The
 * unread marker and certification icon are always INVISIBLE here, and one shared loader fills each
 * row's image from img.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.bean.ZhouBianActivity
import com.umeng.pro.GlideImageLoader

/**
 * 描述：周边活动数据
 */
class ZhouBianActivityAdapter(acts: List<ZhouBianActivity>) : BaseQuickAdapter<ZhouBianActivity, BaseViewHolder>(R.layout.event_act_item, acts) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: ZhouBianActivity) {
        // When can_not_apply equals 0, both the sign-up count and the price are shown. Any other
        // value sets both GONE, which collapses their space.
        helper.setText(R.id.act_title, item.title)
                .setText(R.id.act_date, "时间：" + item.time)
                .setText(R.id.act_viewnum, "浏览：" + item.viewnum)
                .setText(R.id.act_membernum, "报名：" + item.membernum)
                .setText(R.id.act_address, "地点：" + item.city)
                .setVisible(R.id.tv_message_number, false)
                .setVisible(R.id.iv_certification, false)
                .setGone( R.id.act_membernum,item.can_not_apply == 0)
                .setGone( R.id.act_price,item.can_not_apply == 0)
        var price = ""
        if ("1" == item.gold_pay) {//价格格式不一样  有时候是会显示金币   gold_pay   "1"是金币
            price = item.price + "徒徒币"
        } else {
            if (item.price != "免费") {
                price = "¥ " + item.price
            }

        }
        // The price view displays show_price as received, with no prefix or unit added here.
        helper.setText(R.id.act_price, item.show_price)

        glideImageLoader.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.act_iv))
    }
}
