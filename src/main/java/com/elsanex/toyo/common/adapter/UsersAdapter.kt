/*
 * Fills one list row per User with the name, a sex icon, the age plus the 岁 suffix, the join time
 * and a welcome icon, and tints the avatar border by sex. A click on the avatar is registered as a
 * child click, so the hosting screen receives it separately from whole-row clicks. The avatar
 * image is loaded through GlideImageLoader.
 */
package com.elsanex.toyo.common.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.User
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

/**
 * 用户列表的适配器
 */
class UsersAdapter constructor(datas: List<User>) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.common_user_item_layout, datas) {
    private val glideImageLoader = GlideImageLoader()


    override fun convert(helper: BaseViewHolder, item: User) {
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)

        // set content
        helper.setText(R.id.tvName, item.username)
                .setImageResource(R.id.ivSex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
                .setImageResource(R.id.ivWelcome, if (item.isOuyu=="1") R.drawable.ic_open_near else R.drawable.ic_no_open_near)
                .setText(R.id.tvAge, item.age.toString() + "岁")
                .setText(R.id.tvJoinDate, item.time)
                .setVisible(R.id.tvJoinDate, true)
                .setVisible(R.id.ivWelcome,!TextUtils.isEmpty(item.isOuyu))
                .addOnClickListener(R.id.ivAvatar)

        // set border
        if(item.sex=="1"){
            ivAvatar.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
        }else{
            ivAvatar.setBorderColor(Color.parseColor("#ea105e"))
        }


        // load avatar
        glideImageLoader.loadImage(mContext, item.avatar, ivAvatar)

    }

}
