/*
 * Binds each AllMoment into a feed row. The header part sets the avatar, name, time, counts and
 * action buttons. The media part then picks one of three layouts by multimedia_type. Type 1 shows
 * either one sized image or a multi-image grid. Type 2 shows a video cover that is sized after its
 * parent is laid out. Any other type hides all media. Picture taps go out as ShowPicEvent on the
 * EventBus, the video cover opens VideoPlayActivity itself, and the other child clicks are
 * registered for the adapter's item-child listener.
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
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.view.MultiImageView
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.net.bean.AllMoment
import org.simple.eventbus.EventBus
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ShowPicEvent
import com.elsanex.toyo.common.UserManager

class AllMomentAdapter : BaseQuickAdapter<AllMoment, BaseViewHolder>(R.layout.adapter_item_moment) {

    /**
     * One loader instance is shared by every row this adapter binds, for both avatars and media.
     */
    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: AllMoment) {

        imageLoader.load(mContext, item.avatar, helper.getView(R.id.headIv))

        // Type 4 posts are handled as links: they hide the like and comment counts and show the
        // talk button instead.
        val isLink = item.message_square_type == 4
        // True only for non-link posts whose uid differs from the logged-in user, and the reward
        // and gift buttons are shown only in that case.
        val isMyMoment = item.message_square_type != 4 && UserManager.get().getUserId() != item.uid

        // With setGone(id, flag) the view is shown when flag is true and removed from layout when
        // false, so each flag below names the case in which its view is visible.
        helper.addOnClickListener(R.id.headIv)
            .setText(R.id.nameTv, item.username)
            .setText(R.id.timeTv, item.time)
            .setText(R.id.tv_like_number, item.likeNum.toString())
            .setText(R.id.tv_comment_number, item.commentNum)
            .setText(R.id.tvTalk, "聊聊")
            .addOnClickListener(R.id.rl_video)
            .addOnClickListener(R.id.llLike)
            .addOnClickListener(R.id.ivMore)
            .addOnClickListener(R.id.tvTalk)
            .addOnClickListener(R.id.ibReward)
            .addOnClickListener(R.id.ibSendGift)
            .setGone(R.id.ibReward, isMyMoment)
            .setGone(R.id.ibSendGift, isMyMoment)
            .setGone(R.id.tvTalk, isLink)
            .setGone(R.id.iv_is_like, !isLink)
            .setGone(R.id.tv_like_number, !isLink)
            .setGone(R.id.tv_comment_number, !isLink)
            .setGone(R.id.contentTv, item.subject.isNotEmpty())
            .setVisible(R.id.vNotify, item.message_status == "0")
            .setImageResource(R.id.iv_is_like,
                if (item.userIsLike == "0") R.drawable.icon_trend_nolike
                else R.drawable.icon_trend_like)

        helper.getView<ExpandableTextView>(R.id.contentTv).setContent(item.subject)

        val multiImageView = helper.getView<MultiImageView>(R.id.multiImageView)
        val imageView = helper.getView<AppCompatImageView>(R.id.singleImage)
        val videoView = helper.getView<FrameLayout>(R.id.rl_video)
        val singleVideoParent = helper.getView<FrameLayout>(R.id.frame_content)
        val otherView = helper.getView<LinearLayout>(R.id.ll_link)

        // Rows are recycled, so every branch sets the visibility of all four media views instead
        // of relying on what an earlier item left behind.
        when (item.multimedia_type) {
            1 -> {
                videoView.visibility = View.GONE
                otherView.visibility = View.GONE


                val thumbnails = item.multimedia_img.img_thumbnail
                if (thumbnails.isNotEmpty()) {
                    // A single thumbnail gets a fixed-size ImageView, and its tap passes the
                    // full-size list img with index 0.
                    if (thumbnails.size == 1) {
                        imageView.visibility = View.VISIBLE
                        multiImageView.visibility = View.GONE
                        fitImageToRatio(
                            imageView,
                            item.multimedia_img.img_size.width.toInt(),
                            item.multimedia_img.img_size.height.toInt()
                        )
                        imageLoader.load(mContext, thumbnails[0], imageView)
                        imageView.setOnClickListener {
                            EventBus.getDefault().post(
                                ShowPicEvent(
                                    imageView,
                                    item.multimedia_img.img,
                                    0
                                )
                            )
                        }
                    } else {
                        // Several thumbnails go to the grid, and a tap passes the tapped position
                        // into the same full-size list.
                        imageView.visibility = View.GONE
                        multiImageView.visibility = View.VISIBLE
                        multiImageView.setImagesData(thumbnails)
                        multiImageView.setOnItemImageClickListener { _, imageView1, position, _ ->
                            EventBus.getDefault().post(
                                ShowPicEvent(
                                    imageView1,
                                    item.multimedia_img.img,
                                    position
                                )
                            )
                        }
                    }
                } else {
                    // With no thumbnails, a type 1 post shows no media.
                    imageView.visibility = View.GONE
                    multiImageView.visibility = View.GONE
                }
            }

            2 -> {
                multiImageView.visibility = View.GONE
                imageView.visibility = View.GONE
                videoView.visibility = View.VISIBLE
                otherView.visibility = View.GONE

                val videoImage =
                    helper.getView<ImageView>(R.id.iv_video)
                // FIT_XY stretches the cover to whatever box the sizing below sets.
                videoImage.scaleType = ImageView.ScaleType.FIT_XY
                val videoSize = item.multimedia_video.img_size
                val width = videoSize.width.toInt()
                val height = videoSize.height.toInt()

                // A zero size would divide by zero in the proportional branch below, so the
                // cover is only resized when both sides are known.
                // Size the cover by aspect ratio once the parent has been laid out
                if (width != 0 && height != 0) singleVideoParent.post{
                    // A very tall video, with height over three times width, gets a fixed 3:5 box
                    // at half the parent width. A 600 px parent gives 300 by 500.
                    if (height > width*3) {
                        videoImage.layoutParams = FrameLayout.LayoutParams(
                            ((singleVideoParent.width / 2)),
                            (5 * (singleVideoParent.width / 2) / 3)
                        )
                    } else if (height < width) {
                        // A landscape video gets a 4:3 box at three quarters of the parent width.
                        // A 600 px parent gives 450 by 337.
                        videoImage.layoutParams = FrameLayout.LayoutParams(
                            ((singleVideoParent.width * 3) / 4),
                            (3 * ((singleVideoParent.width * 3) / 4) / 4)
                        )
                    } else {
                        // Videos from square up to 1:3 keep their own ratio at half the parent
                        // width. A 720 by 1280 video in a 600 px parent gets 300 by 533.
                        videoImage.layoutParams = FrameLayout.LayoutParams(
                            ((singleVideoParent.width / 2)),
                            ((height * (singleVideoParent.width / 2)) / width)
                        )
                    }
                }


                // The cover tap starts playback directly instead of going through the adapter's
                // child-click listener, passing the video URL and cover image as extras.
                videoImage.setOnClickListener {
                    val intent = Intent(mContext, VideoPlayActivity::class.java)
                    intent.putExtra("extra_video_url", item.multimedia_video.videoUrl)
                    intent.putExtra("extra_video_image", item.multimedia_video.videoImg)
                    mContext.startActivity(intent)
                }

                val videoImg = item.multimedia_video.videoImg

                imageLoader.load(mContext, videoImg, videoImage)

            }

            else -> {
                // Any other media type shows no media at all.
                multiImageView.visibility = View.GONE
                imageView.visibility = View.GONE
                videoView.visibility = View.GONE
                otherView.visibility = View.GONE
            }
        }
    }

    /**
     * Sizes the single image by its height-to-width ratio, capped at 2, against the screen width.
     * A ratio above 1.2 gets half of the screen less 55dp, and any other gets the screen less
     * 160dp. On a 1080 px screen where 55dp is 165 px, a 600 by 1500 image has ratio 2.5, capped
     * to 2, giving 457 by 914.
     */
    private fun fitImageToRatio(imageView: ImageView, imgWidth: Int, imgHeight: Int) {
        // A zero width with a non-zero height gives Infinity, which the cap turns into 2. Both
        // zero gives NaN, which fails both comparisons and ends with a height of 0.
        val ratio = imgHeight.toDouble() / imgWidth
        val formatRatio = if (ratio > 2) 2.0 else ratio

        val layoutParams = imageView.layoutParams
        if (formatRatio > 1.2) {
            layoutParams.width =
                (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f)) / 2
            layoutParams.height = (layoutParams.width * formatRatio).toInt()
        } else {
            layoutParams.width =
                ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 160f)
            layoutParams.height = (layoutParams.width * formatRatio).toInt()
        }
        // FIT_START aligns the picture to the top-left of the computed box instead of centering
        // it.
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.layoutParams = layoutParams
    }

}
