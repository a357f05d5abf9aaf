/*
 * Binds each MomentMessage to a list row, setting header text, counters, like icon and unread dot,
 * then choosing the media area from multimedia_type. Type 1 shows either one thumbnail resized
 * from img_size or a MultiImageView grid, and each has a listener that posts a preview event. Type
 * 2 shows a video cover that is sized later by a posted ImageLayoutRunnable and opens
 * VideoPlayActivity, and other types hide all media. Taps on the header, like, more, talk, reward,
 * gift and video views go to the base adapter's child click handling.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.bean.MomentMessage
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader

import me.jessyan.autosize.utils.AutoSizeUtils

class MomentMessageAdapter : BaseQuickAdapter<MomentMessage, BaseViewHolder>(R.layout.adapter_moment_meaasge) {
    /**
     * One loader is shared by every row this adapter binds.
     */
    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: MomentMessage) {
        imageLoader.displayImage(mContext, item.avatar, helper.getView(R.id.headIv) as ImageView)

        // Type 4 is a talk row, so its talk button is shown and its like and comment counters are
        // hidden; reward and gift show only on other types from a uid other than the current
        // user's.
        val isTalk = item.message_square_type == 4
        val isShowReward = item.message_square_type != 4 && UserManager.getInstance().uid != item.uid

        // Holders are recycled, so each bind resets every view here; setGone switches between
        // VISIBLE and GONE, while setVisible switches between VISIBLE and INVISIBLE, so the unread
        // dot, shown when message_status is "0", keeps its space either way.
        helper.addOnClickListener(R.id.headIv)
                .setText(R.id.nameTv, item.username)
                .setText(R.id.timeTv, item.time)
                .setText(R.id.tv_like_number, item.likeNum.toString())
                .setText(R.id.tv_comment_number, item.commentNum)
                .setText(R.id.tvTalk, "聊聊")
                .addOnClickListener(R.id.rl_video)
                .addOnClickListener(R.id.iv_is_like)
                .addOnClickListener(R.id.ivMore)
                .addOnClickListener(R.id.tvTalk)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
                .setGone(R.id.ibReward, isShowReward)
                .setGone(R.id.ibSendGift, isShowReward)
                .setGone(R.id.tvTalk, isTalk)
                .setGone(R.id.iv_is_like, !isTalk)
                .setGone(R.id.tv_like_number, !isTalk)
                .setGone(R.id.tv_comment_number, !isTalk)
                .setVisible(R.id.vNotify,item.message_status == "0")
                .setImageResource(R.id.iv_is_like, if (item.userIsLike == "0") R.drawable.icon_trend_nolike else R.drawable.icon_trend_like)

        val contentTv = helper.getView<ExpandableTextView>(R.id.contentTv)
        contentTv.setContent(item.subject)
        val mulitImage = helper.getView(R.id.multiImagView) as MultiImageView
        val singleImage = helper.getView<AppCompatImageView>(R.id.singleImage)
        val rlVideo = helper.getView<FrameLayout>(R.id.rl_video)
        //视频区域布局
        val frameContent = helper.getView<FrameLayout>(R.id.frame_content)
        //链接
        val llLink = helper.getView<LinearLayout>(R.id.ll_link)

        // Each branch sets all four media views, since a recycled holder still carries the last
        // row's visibility, and the link area is hidden in every branch.
        when (item.multimedia_type) {
            1 -> {

                rlVideo.visibility = View.GONE
                llLink.visibility = View.GONE

                val imgThumbnail = item.multimedia_img.img_thumbnail

                if (!imgThumbnail.isEmpty()) {
                    // A lone thumbnail gets a view sized from the source ratio by resizeImageView,
                    // and a new preview listener replaces the one left on the recycled view.
                    if (imgThumbnail.size == 1) {
                        singleImage.visibility = View.VISIBLE
                        mulitImage.visibility = View.GONE
                        resizeImageView(singleImage,item.multimedia_img.img_size.width,item.multimedia_img.img_size.height)
                        imageLoader.displayImage(mContext, imgThumbnail[0], singleImage)
                        singleImage.setOnClickListener(ImagePreviewClickListener(singleImage,item))
                    } else {
                        singleImage.visibility = View.GONE
                        mulitImage.visibility = View.VISIBLE
                        mulitImage.setImagesData(imgThumbnail)
                        mulitImage.onItemImageClickListener = MultiImageClickListener<String>(item)
                    }
                } else {
                    singleImage.visibility = View.GONE
                    mulitImage.visibility = View.GONE
                }
            }
            2 -> {
                mulitImage.visibility = View.GONE
                singleImage.visibility = View.GONE
                rlVideo.visibility = View.VISIBLE
                llLink.visibility = View.GONE
                val ivVideo = helper.getView<ImageView>(R.id.iv_video)
                ivVideo.scaleType = ImageView.ScaleType.FIT_XY
                // Sizing is posted to frameContent so it runs after layout, when the container's
                // width is known; with a null img_size or a zero side it is skipped, which keeps
                // ImageLayoutRunnable from dividing by zero, and ivVideo then keeps its earlier
                // params.
                item.multimedia_video.img_size?.let {
                    if (it.width != 0 && it.height != 0) {
                        frameContent.post(ImageLayoutRunnable(it, frameContent, ivVideo))
                    } else {
                        return@let
                    }
                }

                //设置点击事件
                ivVideo.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Opens VideoPlayActivity, passing the video URL and cover image as
                        // extras.
                        val intent = Intent(mContext, VideoPlayActivity::class.java)
                        intent.putExtra("extra_video_url", item.multimedia_video.videoUrl)
                        intent.putExtra("extra_video_image", item.multimedia_video.videoImg)
                        mContext.startActivity(intent)
                    }

                })
                imageLoader.displayImage(mContext, item.multimedia_video.videoImg, ivVideo)
            }
            else -> {
                mulitImage.visibility = View.GONE
                singleImage.visibility = View.GONE
                rlVideo.visibility = View.GONE
                llLink.visibility = View.GONE
            }
        }

    }

    /**
     * Caps the height/width ratio at 2.0, then uses half of screen width minus 55dp when the ratio
     * is above 1.2, or else screen width minus 160dp, with height following the ratio; for
     * example, on a 1080px screen at 3x density, 300x900 gives 457x914 and 400x300 gives 600x450.
     */
    private fun resizeImageView(imageView: ImageView,imgWidth: Int,imgHeight: Int){
        var ratio = imgHeight.toDouble() / imgWidth
        if (ratio > 2.0){
            ratio = 2.0
        }
        val layoutParams = imageView.layoutParams
        if (ratio > 1.2){
            layoutParams.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f)) / 2
            layoutParams.height = (ratio * layoutParams.width).toInt()
        }else{
            layoutParams.width = ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 160f)
            layoutParams.height = (ratio * layoutParams.width).toInt()
        }
        imageView.scaleType = ImageView.ScaleType.FIT_START
        // Reassigning the mutated params makes the view request a new layout, and FIT_START pins
        // the image to the top-left of these bounds.
        imageView.layoutParams = layoutParams
    }

}
