/*
 * Binds person-home image entries into item_person_home_image rows. Every entry's img is loaded
 * into iv_image through one GlideImageLoader shared by all rows. Entries marked as the overflow
 * tile also get a count label.
 */
package com.elsanex.toyo.function.person.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.bean.PersonHomeInfo
import com.umeng.pro.GlideImageLoader

class PersonImageAdapter(data: ArrayList<PersonHomeInfo.DataBean.ImagesBean>): BaseQuickAdapter<PersonHomeInfo.DataBean.ImagesBean, BaseViewHolder>(R.layout.item_person_home_image, data) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: PersonHomeInfo.DataBean.ImagesBean) {
        // An id containing "all" marks the "more" tile; the part after "+" is shown as the count
        helper.setGone(R.id.fl_more, item.img_id.contains("all"))
        if (item.img_id.contains("all")) {
            // For an id such as "all+12", the split gives ["all", "12"], so the label reads "+12".
            // An "all" id with no "+" has no second part, and index 1 throws.
            helper.setText(R.id.tv_count, "+" + item.img_id.split("+")[1])
            glideImageLoader.load(mContext, item.img, helper.getView(R.id.iv_image))
        } else {
            glideImageLoader.load(mContext, item.img, helper.getView(R.id.iv_image))
        }
    }
}
