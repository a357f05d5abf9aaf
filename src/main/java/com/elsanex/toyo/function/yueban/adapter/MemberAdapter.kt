/*
 * Binds a user list row with name, age and avatar, styled by sex.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.User
import com.umeng.pro.GlideImageLoader

import me.valmetor.base.view.CircleImageView

class MemberAdapter(datas: MutableList<User>) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.common_user_item_layout, datas) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: User) {
        val avatar = helper.getView<CircleImageView>(R.id.ivAvatar)
        helper
            .setText(R.id.tvUserName, item.username)
            .setImageResource(R.id.ivSex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
            .setText(R.id.tvAge, "${item.age}岁")
        // The border colour is set on every bind so recycled rows never keep the previous user's
        // colour.
        if (item.sex == "1") {
            avatar.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
        } else {
            avatar.setBorderColor(Color.parseColor("#ea105e"))
        }
        imageLoader.load(mContext, item.avatar, avatar)
    }
}
