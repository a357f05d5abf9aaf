/*
 * Binds each CourseBean to an item_home_2 row through BaseQuickAdapter's convert callback. It
 * loads the cover with one GlideImageLoader kept for the adapter's lifetime, then fills the title,
 * description, member count and price tag.
 */
package com.elsanex.toyo.function.club.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

class VideoAdapter (datas: ArrayList<CourseBean>) : BaseQuickAdapter<CourseBean, BaseViewHolder>
    (R.layout.item_home_2, datas) {
    private var glideImageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        glideImageLoader.displayImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_item))
        // The description view is shown only when desc is not empty and is gone otherwise.
        helper.setGone(R.id.tv_item_des, EmptyUtils.isNotEmpty(item.desc))
            .setText(R.id.tv_item_title, item.title)
            .setText(R.id.tv_item_des, item.desc)
            .setText(R.id.tv_num, "学习人数： " + item.membernum)
            .setText(R.id.tv_free_tag, if((item.price != "0.00") && (!EmptyUtils.isEmpty(item.price))) "¥ ${item.price} " else " 免费")
    }

}
