/*
 * Renders VideoArticalItem rows as cards, with one shared layout for video and picture items and a
 * separate article layout for the default business type. The listType given to the constructor
 * applies to the whole list. It decides whether a card gets the fixed picture sizing or the
 * aspect-ratio sizing, and whether the share block is shown. Each item's own type string picks the
 * cover source and whether the play icon appears. Each layout registers its own child view ids for
 * clicks, so the hosting screen can react to taps on them.
 */
package com.elsanex.toyo.function.tuqu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.view.VideoArticleListActivity

import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.net.bean.VideoArticalItem

import unnamed.RoundCornerTransform

class VideoArticalAdapter(private val listType: Int, datas: List<VideoArticalItem>):
    BaseMultiItemQuickAdapter<VideoArticalItem, BaseViewHolder>(datas)  {

    /**
     * Maps each item type to a layout, and the item's itemType selects among them. Video and
     * picture items share adapter_video_list and differ only in the branch logic below.
     */
    init {
        addItemType(VideoArticleListActivity.VideoTypeValue, R.layout.adapter_video_list)
        addItemType(VideoArticleListActivity.PictureTypeValue, R.layout.adapter_video_list)
        addItemType(VideoArticleListActivity.defaultBusinessType, R.layout.adapter_item_artical)
    }

    /**
     * 实现View绑定布局
     */
    override fun convert(helper: BaseViewHolder, videoItem: VideoArticalItem) {
        val videoArticalBean = videoItem.videoArticalBean
        // Branches on the view type taken from the item's itemType, so every item in one branch
        // uses the same layout.
        when (helper.itemViewType) {
            VideoArticleListActivity.VideoTypeValue, VideoArticleListActivity.PictureTypeValue -> {
                val ivCover = helper.getView<ImageView>(R.id.video)
                val tvTitle = helper.getView<TextView>(R.id.tv_title)

                // Tests listType, not the item's own type. In a picture list, even a video item
                // gets the 50dp minimum title height and the 265dp cover, and its play time is
                // hidden.
                if (listType == VideoArticleListActivity.PictureTypeValue){
                    tvTitle.minHeight = AutoSizeUtils.dp2px(mContext, 50f)
                    setHeight(ivCover, AutoSizeUtils.dp2px(mContext, 265f))
                    helper.setGone(R.id.tvPlayTime, false)
                }else{
                    setAspectRatio(ivCover)
                }
                

                // 加载封面图片
                val coverImg = if (videoItem.type == "video") {
                    videoArticalBean.videoInfo.videoImg
                }else{
                    videoArticalBean.poster
                }
                Glide.with(mContext)
                    .load(coverImg)
                    .placeholder(R.drawable.common_img_placeholder_loading)
                    .transform(RoundCornerTransform(AutoSizeUtils.dp2px(mContext, 6f)))
                    .into(ivCover)
                // Each setText returns the holder, so the whole chain binds one card. The setGone
                // flags tie flShare to whether this is a picture list, and tie tv_message_number
                // to message_status being "0".
                helper.setText(R.id.tvPlayTime, videoArticalBean.time)
                    .setText(R.id.tv_title, videoArticalBean.title)
                    .setText(R.id.tvViews, videoArticalBean.viewnumber)
                    .setText(R.id.tvComment, videoArticalBean.comment_num)
                    .setText(R.id.tv_give_like, videoArticalBean.like_num)
                    .setGone(R.id.flShare, listType != VideoArticleListActivity.PictureTypeValue)
                    .setGone(R.id.tv_message_number, videoArticalBean.message_status == "0")

                // Both branches set a drawable, so a recycled card never keeps the previous row's
                // like icon. Only the value "1" counts as liked.
                val tvLike = helper.getView<View>(R.id.tv_give_like) as TextView
                // 设置点赞状态
                if(videoArticalBean.userIsLike == "1"){
                    setLeftDrawable(tvLike, R.drawable.ic_action_like_red)
                }else{
                    setLeftDrawable(tvLike, R.drawable.ic_action_like_black)
                }

                // The ids registered here are the ones the library reports to the item-child click
                // listener. Taps on unregistered views are not reported.
                helper.addOnClickListener(
                    R.id.ivPlay,
                    R.id.tvComment,
                    R.id.tv_give_like,
                    2131364454,
                    R.id.tvViews,
                    R.id.video,
                    R.id.tvCollect
                )
                val ivPlay = helper.getView<ImageView>(R.id.ivPlay)
                // Visibility is set both ways for the same recycling reason as the like icon.
                ivPlay.visibility = if (videoItem.type == "video") View.VISIBLE else View.GONE
            }
            // The article layout loads img without the rounded-corner transform. It binds no play
            // time or share state, and its clickable ids include iv_close instead of the cover and
            // play views.
            VideoArticleListActivity.defaultBusinessType -> {
                val ivCover2 = helper.getView<View>(R.id.video) as ImageView
                Glide.with(mContext)
                    .load(videoArticalBean.img)
                    .placeholder(R.drawable.common_img_placeholder_loading)
                    .into(ivCover2)
                helper.setText(R.id.tv_title, videoArticalBean.title)
                    .setText(R.id.tvViews, videoArticalBean.viewnumber)
                    .setText(R.id.tvComment, videoArticalBean.comment_num)
                    .setText(R.id.tv_give_like, videoArticalBean.like_num)
                    .setGone(R.id.tv_message_number, videoArticalBean.message_status == "0")

                val tvLike = helper.getView<View>(R.id.tv_give_like) as TextView
                // 设置点赞状态
                if(videoArticalBean.userIsLike == "1"){
                    setLeftDrawable(tvLike, R.drawable.ic_action_like_red)
                }else{
                    setLeftDrawable(tvLike, R.drawable.ic_action_like_black)
                }
                helper.addOnClickListener(
                    R.id.tvComment,
                    R.id.tv_give_like,
                    R.id.tvViews,
                    R.id.iv_close
                )
            }
        }
    }
}
