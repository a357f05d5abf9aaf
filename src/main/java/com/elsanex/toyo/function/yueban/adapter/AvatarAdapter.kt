/*
 * Binds a horizontal row of overlapping member avatars. Every item after the first is pulled left
 * so it covers part of its neighbour, and a long list ends in a "more" icon.
 */
package com.elsanex.toyo.function.yueban.adapter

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

class AvatarAdapter(members: MutableList<User>): BaseQuickAdapter<User, BaseViewHolder>(R.layout.yueban_act_user_avatar_item_layout, members){

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, member: User) {
        val avatar = helper.getView<CircleImageView>(R.id.ivAvatar)
        val flRoot = helper.getView<FrameLayout>(R.id.flRoot)
        var params = flRoot.layoutParams as RecyclerView.LayoutParams
        // The margin is rewritten on every bind because holders are recycled; position 0 is reset
        // to zero so a reused holder does not keep the overlap.
        if (helper.adapterPosition != 0) {
            params.marginStart = -AutoSizeUtils.dp2px(Utils.getApp(), 12f)
        } else {
            params.marginStart = -AutoSizeUtils.dp2px(Utils.getApp(), 0f)
        }
        flRoot.layoutParams = params
        // With 5 or more users, the last position shows the more drawable instead of that user's
        // avatar: 6 users give 5 avatars followed by the icon.
        if (data.size >= 5) {
            if (helper.adapterPosition == data.size - 1) {
                imageLoader.load(mContext, R.drawable.home_yuebu_moment_user_more, avatar)
                return
            }
        }
        imageLoader.load(mContext, member.avatar, avatar)
    }
}
