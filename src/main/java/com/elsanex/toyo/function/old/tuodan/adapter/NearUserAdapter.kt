/*
 * Binds each nearby user to a row, and loads avatars with one loader shared by all rows.
 */
package com.elsanex.toyo.function.old.tuodan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.tuodan.bean.NearUserInfo
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

/**
 * 附近的人：头像、昵称、性别、年龄和距离，点头像或整行打开对方主页
 */
class NearUserAdapter(users: MutableList<NearUserInfo.NearUser>) :
    BaseQuickAdapter<NearUserInfo.NearUser, BaseViewHolder>(R.layout.item_near_user, users) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: NearUserInfo.NearUser) {
        helper.setText(R.id.tvName, item.username)
            .setImageResource(R.id.ivSex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
            .setText(R.id.tvAge, "${item.age}岁")
            .setText(R.id.tvDistance, item.distance)
            .addOnClickListener(R.id.civHead)
        glideImageLoader.displayImage(mContext, item.avatar, helper.getView<CircleImageView>(R.id.civHead))
    }
}
