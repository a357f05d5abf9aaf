/*
 * Binds each moment to its row, choosing between the signed-in user's own moment and someone
 * else's. A tap on the avatar, like, more, talk, gift, reward or video view goes to the list's
 * child-click listener. A tap on a picture posts a ShowPicEvent on EventBus for whoever shows
 * full-size pictures. The picture grid and the video view are each shown only when the moment has
 * that media.
 */
package com.elsanex.toyo.function.main.squre.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ShowPicEvent
import org.simple.eventbus.EventBus

/**
 * 动态列表：作者、内容、图片或视频、点赞与评论数。头像、点赞、更多、私聊（自己的动态为删除）、
 * 礼物、打赏和视频交给列表的 child click；点图片发出 [ShowPicEvent]。
 */
class MomentAdapter(datas: MutableList<CircleItem>) :
    BaseQuickAdapter<CircleItem, BaseViewHolder>(R.layout.adapter_moment_item, datas) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: CircleItem) {
        // Decides per row whether the talk button reads "删除" and whether the gift and reward
        // buttons are shown.
        val isSelf = item.user?.id == UserManager.getInstance().uid
        // With BaseViewHolder.setGone, true means visible. So the text shows only when present,
        // and gift and reward only show on others' moments.
        helper.setText(R.id.tvName, item.user?.name)
            .setText(R.id.tvTime, item.createTime)
            .setText(R.id.tvContent, item.content)
            .setGone(R.id.tvContent, !item.content.isNullOrEmpty())
            .setText(R.id.tvLikeNum, item.likeNumber)
            .setText(R.id.tvCommentNum, item.commentNumber)
            .setText(R.id.tvTalk, if (isSelf) "删除" else "私聊")
            .setGone(R.id.ibSendGift, !isSelf)
            .setGone(R.id.ibReward, !isSelf)
            .setImageResource(R.id.iv_is_like, if (item.userIsLike == "1") R.drawable.icon_trend_like else R.drawable.icon_trend_nolike)
            .addOnClickListener(R.id.headIv, R.id.iv_is_like, R.id.ivMore, R.id.tvTalk, R.id.ibSendGift, R.id.ibReward, R.id.rl_video)
        imageLoader.loadAvatar(mContext, item.user?.headUrl, helper.getView(R.id.headIv))

        val photos = item.photos
        val multiImageView = helper.getView<MultiImageView>(R.id.multiImageView)
        if (photos.isNullOrEmpty()) {
            // Rows are recycled, so a row without pictures must hide the grid that an earlier
            // moment may have filled.
            multiImageView.visibility = View.GONE
        } else {
            multiImageView.visibility = View.VISIBLE
            multiImageView.setImagesData(photos)
            // Set again on every bind, so a recycled row posts this moment's pictures and not
            // those of the moment it showed before.
            multiImageView.setOnItemImageClickListener(object : MultiImageView.ImageItemClickListener<String> {
                override fun onItemImageClick(context: Context?, imageView: ImageView, index: Int, paths: MutableList<String>?) {
                    // Sends this moment's list of pictures and the tapped index, with the tapped
                    // view; the paths the grid passes are not used.
                    EventBus.getDefault().post(ShowPicEvent(imageView, photos, index))
                }
            })
        }

        val hasVideo = !item.videoUrl.isNullOrEmpty()
        // The video view shows only for a non-empty videoUrl, and its cover is loaded only then.
        helper.setGone(R.id.rl_video, hasVideo)
        if (hasVideo) {
            imageLoader.load(mContext, item.videoImgUrl, helper.getView(R.id.ivVideoImg))
        }
    }
}
