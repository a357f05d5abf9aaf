/*
 * Shows a horizontal row of user avatar URLs, each loaded into a circular image by one shared
 * GlideImageLoader. The start margin used for every row after the first is chosen once, in the
 * constructor, from the size of the list passed in. Short lists get spaced avatars, and longer
 * lists get overlapping ones.
 */
package com.elsanex.toyo.function.selfwalking.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.view.CircleImageView

/**
 * 用途：用户头像适配器
 */
class AvatarAdapter(userAvatars: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.self_walking_user_avatar_item_layout, userAvatars) {

    private val glideImageLoader = GlideImageLoader()

    /**
     * Fixed at construction, so data set later does not change it. For example, 3 avatars give a
     * +5dp gap, while 4 avatars give -8dp, pulling each one 8dp over its neighbour.
     */
    private var itemMarginStart = if (userAvatars.size <= 3) {
        AutoSizeUtils.dp2px(Utils.getApp(), 5f)
    } else {
        -AutoSizeUtils.dp2px(Utils.getApp(), 8f)
    }

    override fun convert(helper: BaseViewHolder, url: String) {
        //除第一个外，按头像数量设置左边距（少时留间隔，多时叠放）
        if (helper.adapterPosition != 0) {
            val flRoot = helper.getView<FrameLayout>(R.id.flRoot)
            // The cast requires flRoot to be the item's root view inside the RecyclerView.
            // Assigning the params back makes the new margin take effect.
            val layoutParams = flRoot.layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = itemMarginStart
            flRoot.layoutParams = layoutParams
        }
        val civAvatarMain = helper.getView<CircleImageView>(R.id.civAvatar)
        glideImageLoader.displayImage(mContext, url, civAvatarMain)
    }
}
