/*
 * Binds each invite row: author avatar, name, time and linkified text, owner-dependent action
 * buttons, and either an image grid or a video thumbnail, chosen by the item's media type. Every
 * clickable child is registered with the adapter, so taps reach the hosting screen through its
 * child-click callback. For videos, sizing is deferred to an ImageSizeRunnable posted on the row's
 * content frame, which reads the frame's width after layout.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.configs.TextLinkifier
import com.elsanex.toyo.common.view.ImagePagerActivity
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

class InviteTrendsAdapter constructor(datas: ArrayList<InviteInfo.Invite>) :
        BaseQuickAdapter<InviteInfo.Invite, BaseViewHolder>(R.layout.invite_trends_adapter_circle_item, datas) {

    private val imageLoader = GlideImageLoader()
    /**
     * Runs on every bind, including recycled rows, so any view state not set here is carried over
     * from the previous item.
     */
    override fun convert(helper: BaseViewHolder, circleItem: InviteInfo.Invite) {
        val name = circleItem.username
        val avatarUrl = circleItem.thumb
        val contentText = circleItem.content
        val time = circleItem.createdAt
        imageLoader.displayImage(mContext, avatarUrl, helper.getView(R.id.headIv))
        // setGone(id, flag) shows the view when the flag is true and makes it GONE otherwise, so
        // the pin badge appears only for status "1" and the text only when it is non-empty.
        helper.addOnClickListener(R.id.headIv)
            .setGone(R.id.tvTopping, circleItem.status=="1")
            .setGone(R.id.contentTv, EmptyUtils.isNotEmpty(contentText))
            .setText(R.id.nameTv, name)
            .setVisible(R.id.iv_del, UserManager.getInstance().uid != circleItem.userUid)
            .setText(R.id.timeTv, time)
            .addOnClickListener(R.id.headIv)
            .addOnClickListener(R.id.rl_video)
            .addOnClickListener(R.id.tv_talk)
            .addOnClickListener(R.id.tv_refresh)
            .addOnClickListener(R.id.tv_invited)
            .addOnClickListener(R.id.iv_del)
             .addOnClickListener(R.id.tv_del_invite)
        val contentTextView = helper.getView<ExpandableTextView>(R.id.contentTv)
        contentTextView.text = TextLinkifier.linkify(contentText)
        // The refresh and delete-invite buttons appear only to the owner, and refresh is green
        // only while the user may refresh; otherwise it is gray.
        helper.setGone(R.id.tv_refresh, circleItem.isOwner)
        helper.setBackgroundRes(R.id.tv_refresh,
                if (circleItem.isOwner && UserManager.getInstance().isCanRefresh)
                    R.drawable.login_shape_solid_rectangle_green else R.drawable.login_shape_solid_rectangle_gray)
        helper.setGone(R.id.tv_del_invite, circleItem.isOwner)
        // The owner gets one fixed label, and other users get one of two labels depending on
        // isLiked.
        helper.setText(R.id.tv_invited, when (circleItem.isOwner) {
            true -> {
                "应邀列表"
            }
            false -> when (circleItem.isLiked) {
                true -> {
                    "取消应邀"
                }
                false -> "应邀"
            }
        })

        helper.setText(R.id.tv_talk, when (circleItem.isOwner) {
            true -> {
                "聊聊列表"
            }
            false -> {
                // The green background is applied only on this non-owner path, inside the when
                // that picks the label.
                helper.setBackgroundRes(R.id.tv_talk,R.drawable.login_shape_solid_rectangle_green)
                "聊聊"
            }
        })

        val multiImageView = helper.getView<MultiImageView>(R.id.multiImagView)
        val videoLayout = helper.getView<FrameLayout>(R.id.rl_video)
        val frameContent = helper.getView<FrameLayout>(R.id.frame_content)
        when (circleItem.multimedia_type.toInt()) {
            1 -> {//纯图

                videoLayout.visibility = View.GONE
                val images = circleItem.multimedia_img.images
                // A null or empty image list hides the grid and leaves the row text-only.
                if (images != null && images.size > 0) {

                    multiImageView.visibility = View.VISIBLE
                    multiImageView.setImagesData(images)
                    multiImageView.setOnItemImageClickListener(object : MultiImageView.ImageItemClickListener<String> {
                        override fun onItemImageClick(context: Context, imageView: ImageView?, position: Int, list: MutableList<String>?) {
                            // The listener is assumed to always pass a view; a null view throws
                            // here.
                            // Opens the pager with the captured images list, not the listener's
                            // list argument.
                            ImagePagerActivity.start(mContext, images, position)
                        }
                    })
                } else {
                    multiImageView.visibility = View.GONE
                }

            }
            2 -> {//视频
                multiImageView.visibility = View.GONE
                videoLayout.visibility = View.VISIBLE

                val videoView = helper.getView<ImageView>(R.id.iv_video)
                videoView.scaleType = ImageView.ScaleType.FIT_XY
                // Posting defers sizing until the frame has been laid out, because its width is
                // zero before that. Without avatar dimensions, the view keeps its current layout
                // params.
                circleItem.multimedia_video.avatar?.let {
                   frameContent.post(ImageSizeRunnable(it, frameContent, videoView)) }

                imageLoader.displayImage(mContext, circleItem.multimedia_video.uid, videoView)
            }
            else -> {
                // Any other media type hides both the image grid and the video frame.
                multiImageView.visibility = View.GONE
                videoLayout.visibility = View.GONE
            }
        }
    }
}
