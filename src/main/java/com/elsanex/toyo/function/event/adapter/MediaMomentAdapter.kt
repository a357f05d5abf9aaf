/*
 * Binds moment items to grid cells, showing the user name, like count and icon, avatar, an
 * optional image thumbnail and an optional video cover. The image and video areas are shown or
 * hidden for each item depending on whether their URL is empty. The top margin depends on the
 * adapter position. Five child views are registered for item-child clicks, handled by whatever
 * listener is set on the adapter.
 */
package com.elsanex.toyo.function.event.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.bean.NormalComment
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.view.CircleImageView

class MediaMomentAdapter(datas: MutableList<NormalComment>)
    :BaseQuickAdapter<NormalComment,BaseViewHolder>(R.layout.main_act_media_moment_item_layout,datas) {

    private var glideImageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: NormalComment) {
        helper.setText(R.id.tvName,item.username)
                .setText(R.id.tvLikeCount,item.like.toString())
                .setGone(R.id.tvDelete,item.uid == UserManager.getInstance().uid)
                .setImageResource(R.id.ivLike,if(item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        glideImageLoader.load(mContext,item.avatar,helper.getView<CircleImageView>(R.id.civAvatar))
        val imageView = helper.getView<AppCompatImageView>(R.id.ivImage)
        // Presence is tested on the full image URL, but the thumbnail URL is what gets loaded.
        if(TextUtils.isEmpty(item.imgInfo.img)){
            ViewUtil.hide(imageView)
        }else{
            glideImageLoader.load(mContext,item.imgInfo.imgThumbnail,imageView)
            ViewUtil.show(imageView)
        }
        val flVideo = helper.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = helper.getView<AppCompatImageView>(R.id.ivVideo)
        // The whole video frame is hidden or shown; only its cover image is loaded here.
        if(TextUtils.isEmpty(item.videoInfo.videoUrl)){
            ViewUtil.hide(flVideo)
        }else{
            ViewUtil.show(flVideo)
            glideImageLoader.load(mContext,item.videoInfo.videoImg,ivVideo)
        }
        val root = helper.getView<ConstraintLayout>(R.id.clRoot)
        // The cast requires the RecyclerView to use a GridLayoutManager; params from any other
        // manager throw ClassCastException.
        val params = root.layoutParams as GridLayoutManager.LayoutParams
        // The first two items get a larger top margin
        params.topMargin = when (helper.adapterPosition != 0 && helper.adapterPosition != 1) {
            true -> AutoSizeUtils.dp2px(mContext,3f)
            else -> AutoSizeUtils.dp2px(mContext,10f)
        }
        helper.addOnClickListener(R.id.llLike)
                .addOnClickListener(R.id.tvDelete)
                .addOnClickListener(R.id.llUserInfo)
                .addOnClickListener(R.id.ivImage)
                .addOnClickListener(R.id.flVideo)
    }
}
