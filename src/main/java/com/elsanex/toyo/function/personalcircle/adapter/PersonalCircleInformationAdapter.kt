/*
 * Binds each PersonalCircleItem to one row of the circle information list, filling in text, a
 * gender icon, a join button label and two images.
 */
package com.elsanex.toyo.function.personalcircle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItem
import com.umeng.pro.GlideImageLoader

class PersonalCircleInformationAdapter : BaseQuickAdapter<PersonalCircleItem, BaseViewHolder>(R.layout.adapter_personal_circle_information) {
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: PersonalCircleItem) {
        // A sex value of 1 picks the male icon and any other value the female one. An is_join
        // value of 1 shows the joined label, and any other value shows the join label. The button
        // click goes to the adapter's child-click listener.
        helper.setText(R.id.tv_user_name, item.username)
                .setImageResource(R.id.iv_circle_sex, if (item.sex == 1) R.drawable.nim_male else R.drawable.nim_female)
                .setText(R.id.iv_circle_age, item.age)
                .setText(R.id.tv_label, item.label)
                .setText(R.id.tv_introduction, item.introduction)
                .setText(R.id.btn_join_or_quit, if (item.is_join == 1) "已加入" else "加入")
                .addOnClickListener(R.id.btn_join_or_quit)
        imageLoader.loadImage(mContext, item.avatar, helper.getView(R.id.civ_user_image))
        imageLoader.loadImage(mContext, item.poster, helper.getView(R.id.iv_circle_image))
    }

}
