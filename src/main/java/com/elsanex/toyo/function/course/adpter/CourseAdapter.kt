/*
 * Binds each CourseBean into an item_home_2 row, showing its cover image, title, optional
 * description, learner count and price label.
 */
package com.elsanex.toyo.function.course.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

class CourseAdapter(datas: ArrayList<CourseBean>) : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_home_2, datas) {

    private var glideImageLoader: GlideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        //设置图片
        glideImageLoader.displayImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_item))
        // When true, setGone keeps the description view visible. When false, it hides the view
        // without keeping its space, so rows with no description close up.
        val idDes = EmptyUtils.isNotEmpty(item.desc)
        // An empty price or exactly "0.00" shows the free label. Any other value is shown as it
        // is, so "12.50" becomes "¥ 12.50 ".
        helper.setGone(R.id.tv_item_des, idDes)
                .setText(R.id.tv_item_title, item.title)
                .setText(R.id.tv_item_des, item.desc)
                .setText(R.id.tv_member_num, "学习人数： ${item.membernum}")
                .setText(R.id.tv_member_last, if (EmptyUtils.isEmpty(item.price) || item.price == "0.00") " 免费" else "¥ ${item.price} ")
    }
}
