/*
 * Binds each club to a row: the poster through one image loader reused for all rows, then the
 * title and content, and a member line that falls back to 0 when num is null, showing "成员： 0".
 */
package com.elsanex.toyo.function.club.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.ClubBeanInfo
import com.umeng.pro.GlideImageLoader

/** The clubs of a menu: poster, name, introduction and member count. */
class ClubAdapter(datas: ArrayList<ClubBeanInfo.ClubBean>) :
    BaseQuickAdapter<ClubBeanInfo.ClubBean, BaseViewHolder>(R.layout.item_club, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: ClubBeanInfo.ClubBean) {
        glideImageLoader.displayImage(mContext, item.image, helper.getView<ImageView>(R.id.iv_item))
        helper.setText(R.id.tv_item_title, item.title)
            .setText(R.id.tv_item_des, item.content)
            .setText(R.id.tv_num, "成员： ${item.num ?: "0"}")
    }
}
