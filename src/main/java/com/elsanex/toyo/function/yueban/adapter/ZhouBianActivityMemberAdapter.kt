/*
 * Draws a horizontal strip of overlapping round avatars for an activity's records. Once the list
 * reaches five entries, the last slot becomes a "show all" arrow.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.bean.Avatar
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.view.CircleImageView

/**
 *
 * 描述：动态评论报名的记录
 */
class ZhouBianActivityMemberAdapter : BaseQuickAdapter<Avatar, BaseViewHolder>(R.layout.common_user_avatar_item_layout) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, avatar: Avatar) {
        val avatarIv = helper.getView<CircleImageView>(R.id.ivAvatar)
        val flRoot = helper.getView<FrameLayout>(R.id.flRoot)
        // The cast requires the item root to be laid out directly by a RecyclerView.
        val marginLayoutParams = flRoot.layoutParams as RecyclerView.LayoutParams
        // Every item except the first gets a -12dp start margin so it overlaps its left neighbour.
        // The first is set back to 0 because recycled holders can carry the negative margin from
        // an earlier position.
        if (helper.adapterPosition != 0) {
            marginLayoutParams.marginStart = -AutoSizeUtils.dp2px(Utils.getApp(), 12f)
        } else {
            marginLayoutParams.marginStart = -AutoSizeUtils.dp2px(Utils.getApp(), 0f)
        }
        flRoot.layoutParams = marginLayoutParams
        val dataSize = data.size
        // With 5 items, positions 0–3 show avatars and position 4 shows the arrow. With 4 items,
        // all four show avatars.
        if (dataSize >= 5 && helper.adapterPosition == dataSize - 1) {
            //显示全部箭头
            glideImageLoader.loadImage(mContext, R.drawable.home_yuebu_moment_user_more, avatarIv)
        } else {
            glideImageLoader.load(mContext, avatar.avatar, avatarIv)
        }
    }
}
