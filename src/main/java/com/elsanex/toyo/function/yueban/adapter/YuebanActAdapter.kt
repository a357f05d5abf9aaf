/*
 * Binds YuebanAct items into the shared event_act_item row, using e_type to choose which field
 * supplies the sign-up count and which supplies the image. Items with a null e_type fall back to
 * the adapter's type field, which the owner sets before rows are bound: 0 binds like user events
 * and 1 binds like talent events. One GlideImageLoader, created with the adapter, loads the image
 * for every row.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.bean.YuebanAct
import com.umeng.pro.GlideImageLoader

class YuebanActAdapter(acts: List<YuebanAct>) : BaseQuickAdapter<YuebanAct, BaseViewHolder>(
    R.layout.event_act_item, acts
) {
    /**
     * Read only for items whose e_type is null. A value of 0 or 1 picks a binding, and any other
     * value binds nothing for those items. A change affects only rows bound afterwards.
     */
    var type: Int = 0
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, itemBean: YuebanAct) {
        // Unread-marker flag, true only when message_status is exactly "0". A null or any other
        // string gives false; for example "1" leaves the marker INVISIBLE, which keeps its space.
        val isNew = if (itemBean.message_status == null) false else ("0" == itemBean.message_status)
        // An e_type string that matches no branch leaves the row's views holding whatever they
        // already showed.
        when (itemBean.e_type) {
            "talent_event" -> {
                // Talent events take the sign-up count from membernum and the image from img.
                // setGone(..., true) makes act_membernum VISIBLE, and the certification icon shows
                // only when certificationStatus is 1.
                helper.setText(R.id.act_title, itemBean.title)
                    .setText(R.id.act_date, "时间：" + itemBean.status)
                    .setText(R.id.act_address, "地点：" + itemBean.city)
                    .setText(R.id.act_viewnum, "浏览：" + itemBean.viewnum)
                    .setText(R.id.act_membernum, "报名：" + itemBean.membernum)
                    .setVisible(R.id.tv_message_number, isNew)
                    .setGone(R.id.act_membernum, true)
                    .setVisible(
                        R.id.iv_certification,
                        (if (itemBean.certificationStatus == 1) true else false)
                    )
                helper.setVisible(R.id.act_price, true)
                helper.setText(R.id.act_price, itemBean.show_price)
                glideImageLoader.loadImage(mContext, itemBean.img, helper.getView<ImageView>(R.id.act_iv))
            }

            "user_event" -> {
                // User events differ from talent events only in their sources: the sign-up count
                // comes from applyNumber and the image from the multimedia thumbnails.
                helper.setText(R.id.act_title, itemBean.title)
                    .setText(R.id.act_date, "时间：" + itemBean.status)
                    .setText(R.id.act_address, "地点：" + itemBean.city)
                    .setText(R.id.act_viewnum, "浏览：" + itemBean.viewnum)
                    .setText(R.id.act_membernum, "报名：" + itemBean.applyNumber)
                    .setVisible(R.id.tv_message_number, isNew)
                    .setGone(R.id.act_membernum, true)
                    .setVisible(
                        R.id.iv_certification,
                        (if (itemBean.certificationStatus == 1) true else false)
                    )
                helper.setVisible(R.id.act_price, true)
                helper.setText(R.id.act_price, itemBean.show_price)
                // Uses the first thumbnail. A missing multimediaImg, a missing list or an empty
                // list all yield null here.
                glideImageLoader.loadImage(mContext, itemBean.multimediaImg?.imgThumbnails?.firstOrNull(), helper.getView<ImageView>(R.id.act_iv))
            }
            // without an e_type the layout follows type
            null -> {
                // Type 0 repeats the user_event binding, with applyNumber and the first multimedia
                // thumbnail.
                if (type == 0) {
                    helper.setText(R.id.act_title, itemBean.title)
                        .setText(R.id.act_date, "时间：" + itemBean.status)
                        .setText(R.id.act_address, "地点：" + itemBean.city)
                        .setText(R.id.act_viewnum, "浏览：" + itemBean.viewnum)
                        .setText(R.id.act_membernum, "报名：" + itemBean.applyNumber)
                        .setVisible(R.id.tv_message_number, isNew)
                        .setGone(R.id.act_membernum, true)
                        .setVisible(R.id.iv_certification, (itemBean.certificationStatus == 1))
                    helper.setVisible(R.id.act_price, true)
                    helper.setText(R.id.act_price, itemBean.show_price)
                    glideImageLoader.loadImage(mContext, itemBean.multimediaImg?.imgThumbnails?.firstOrNull(), helper.getView<ImageView>(R.id.act_iv))
                } else if (type == 1) {
                    // Type 1 repeats the talent_event binding, with membernum and img.
                    helper.setText(R.id.act_title, itemBean.title)
                        .setText(R.id.act_date, "时间：" + itemBean.status)
                        .setText(R.id.act_address, "地点：" + itemBean.city)
                        .setText(R.id.act_viewnum, "浏览：" + itemBean.viewnum)
                        .setText(R.id.act_membernum, "报名：" + itemBean.membernum)
                        .setVisible(R.id.tv_message_number, isNew)
                        .setGone(R.id.act_membernum, true)
                        .setVisible(R.id.iv_certification, (itemBean.certificationStatus == 1))
                    helper.setVisible(R.id.act_price, true)
                    helper.setText(R.id.act_price, itemBean.show_price)
                    glideImageLoader.loadImage(mContext, itemBean.img, helper.getView<ImageView>(R.id.act_iv))
                }

            }
        }
    }
}
