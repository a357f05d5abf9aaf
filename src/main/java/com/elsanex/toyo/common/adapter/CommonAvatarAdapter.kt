/*
 * Binds each User to a circular avatar item and makes the items overlap: every item after the
 * first gets a negative start margin, so it sits partly on top of the one before. When the list
 * holds five or more users, the last item shows a fixed "more" drawable instead of that user's
 * avatar. Both choices depend on the item's adapterPosition and the adapter's data size at bind
 * time.
 */
package com.elsanex.toyo.common.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.User
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.view.CircleImageView

/**
 * 头像部分的适配器
 */
class CommonAvatarAdapter constructor(users: List<User>) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.common_user_avatar_item_layout, users) {
    private val glideImageLoader = GlideImageLoader()


    override fun convert(helper: BaseViewHolder, user: User) {
        val ivAvatar = helper.getView<CircleImageView>(R.id.ivAvatar)

        // overlap avatars: every item except the first is shifted left
        val frameLayout = helper.getView<FrameLayout>(R.id.flRoot)
        // The cast assumes the item's root FrameLayout is a direct child of a RecyclerView; any
        // other parent type throws ClassCastException.
        val layoutParams = frameLayout.layoutParams as RecyclerView.LayoutParams
        if (helper.adapterPosition!=0){
            layoutParams.marginStart = -AutoSizeUtils.dp2px(Utils.getApp(), 12f)
        }else{
            // Resetting to zero matters because holders are recycled: a view last bound at a later
            // position would otherwise keep its -12dp overlap at position 0.
            layoutParams.marginStart = -AutoSizeUtils.dp2px(Utils.getApp(), 0f)
        }
        frameLayout.layoutParams  = layoutParams

        // set avatar; with 5 or more items the last one shows the "more" image
        if (data.size < 5 || helper.adapterPosition != data.size - 1) {
            glideImageLoader.loadImage(mContext, user.avatar, ivAvatar)
        } else {
            glideImageLoader.loadImage(mContext, R.drawable.home_yuebu_moment_user_more, ivAvatar)
        }
    }
}
