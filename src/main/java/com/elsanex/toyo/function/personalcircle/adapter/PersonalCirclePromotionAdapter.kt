/*
 * Binds each PersonalCirclePromotion into a row with title, sex icon, age, label, introduction,
 * time, and a join-or-quit button whose text comes from the item's msg. The avatar and poster are
 * loaded through GlideImageLoader.
 */
package com.elsanex.toyo.function.personalcircle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.bean.PersonalCirclePromotion
import com.umeng.pro.GlideImageLoader

class PersonalCirclePromotionAdapter : BaseQuickAdapter<PersonalCirclePromotion, BaseViewHolder>(R.layout.adapter_personal_circle_information) {
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: PersonalCirclePromotion) {
        // Here sex is compared as the number 1, which selects the male icon, and every other value
        // selects the female one. Button taps reach the adapter's child-click listener.
        helper.setText(R.id.tv_title, item.title)
                .setImageResource(R.id.iv_Sex, if (item.sex == 1) R.drawable.nim_male else R.drawable.nim_female)
                .setText(R.id.tvAge, item.age)
                .setText(R.id.tv_label, item.label)
                .setText(R.id.tv_introduction, item.introduction)
                .setText(R.id.btn_join_or_quit, item.msg)
                .setText(R.id.tv_time, item.time)
                .addOnClickListener(R.id.btn_join_or_quit)
        imageLoader.loadImage(mContext, item.avatar,helper.getView<ImageView>(R.id.civ_user_image))
        imageLoader.loadImage(mContext, item.poster, helper.getView<ImageView>(R.id.iv_circle_image))
    }
}
