/*
 * Fills one row of common_user_item_layout for each User in the list, as the base adapter calls
 * convert per item: name, age with a 岁 suffix, a sex icon, and the avatar loaded into a circular
 * view.
 */
package com.elsanex.toyo.function.old.cp.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.User
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

class RecommendUserAdapter(users: List<User>)
    : BaseQuickAdapter<User, BaseViewHolder>(R.layout.common_user_item_layout, users) {

    /**
     * One loader instance serves every row.
     */
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: User) {
        val view = helper.getView<CircleImageView>(R.id.item_user_icon)
        helper.setText(R.id.item_user_name, item.username)
            .setImageResource(R.id.item_user_sex, if (item.sex == "1") R.drawable.nim_male else R.drawable.nim_female)
            .setText(R.id.item_user_age, "" + item.age + "岁")
        // Only sex "1" gets the primary-colour border, matching the male icon above; any other
        // value, including null, takes the fixed hex colour.
        if (item.sex == "1")
            view.setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
        else (view.setBorderColor(Color.parseColor("#ea105e")))
        glideImageLoader.loadImage(mContext, item.avatar, view)
    }
}
