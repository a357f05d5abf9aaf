package com.elsanex.toyo.function.main.more.promotion.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamic
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils

class PromotionDynamicAdapter : BaseQuickAdapter<PromotionDynamic, BaseViewHolder>(R.layout.adapter_promotion_dynamic) {

    private val imageLoader: GlideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: PromotionDynamic) {
        imageLoader.displayImage(mContext, item.avatar, helper.getView<ImageView>(R.id.headIv))
        helper.setText(R.id.nameTv, item.username)
                .setText(R.id.timeTv, item.time)
                .setText(R.id.tvStatus, when(item.notice_status) {
                    0 -> "审核中"
                    1 -> "推广人数：${item.num}人"
                    2 -> "我要自选推荐"
                    3 -> "已退款"
                    else -> ""
                })
                .addOnClickListener(R.id.ivMore,R.id.tvStatus)
        helper.getView<ExpandableTextView>(R.id.contentTv).content = item.subject

        val multiImageView = helper.getView<MultiImageView>(R.id.multiImageView)
        val singleImageView = helper.getView<AppCompatImageView>(R.id.singleImage)
        val playButton = helper.getView<AppCompatImageView>(R.id.playButton)
        // Rows are recycled, so all three media views are hidden first and only the ones this item
        // needs are shown again. Otherwise a video row's play button could linger on a picture
        // row.
        multiImageView.visibility = View.GONE
        singleImageView.visibility = View.GONE
        playButton.visibility = View.GONE

        when(item.multimedia_type) {
            1 -> {
                //图片
                val imgs = item.multimedia_img.img_thumbnail
                // Exactly one picture is drawn at a size taken from its reported dimensions. Any
                // other count goes to the grid, which gets the thumbnail list.
                if (imgs.size == 1) {
                    singleImageView.visibility = View.VISIBLE
                    resizeImageView(singleImageView, item.multimedia_img.img_size.width, item.multimedia_img.img_size.height)
                    imageLoader.displayImage(mContext, imgs[0], singleImageView)
                    //查看大图
                    singleImageView.setOnClickListener(SingleImageClickListener(singleImageView, item))
                } else {
                    multiImageView.visibility = View.VISIBLE
                    multiImageView.setImagesData(imgs)
                    multiImageView.setOnItemImageClickListener(MultiImageClickListener<String>(item))
                }

            }
            2 -> {
                //视频
                singleImageView.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
                resizeImageView(singleImageView, item.multimedia_video.img_size.width, item.multimedia_video.img_size.height)
                imageLoader.displayImage(mContext, item.multimedia_video.videoImg, singleImageView)
                //跳转视频
                singleImageView.setOnClickListener {
                    val intent = Intent(mContext, VideoPlayActivity::class.java)
                    intent.putExtra("extra_video_url", item.multimedia_video.videoUrl)
                    intent.putExtra("extra_video_image", item.multimedia_video.videoImg)
                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * 重新调整图小尺寸的方法,适配不同的屏幕
     */
    private fun resizeImageView(imageView: ImageView, originalWidth: Int, originalHeight: Int) {
        // Despite the name this is height over width. It is capped at 2, so an image is drawn at
        // most twice as tall as it is wide. A zero width gives Infinity, which the cap turns into
        // 2.
        var widthHeightRatio = originalHeight.toDouble() / originalWidth.toDouble()
        if (widthHeightRatio > 2) {
            widthHeightRatio = 2.toDouble()
        }
        val layoutParams = imageView.layoutParams

        // Images with a ratio above 1.2 take half the screen width minus 55dp. At 1080px wide with
        // 55dp = 165px, the width is 457, and a ratio of 1.5 gives a height of 685.
        if (widthHeightRatio > 1.2) {
            val maxHeight = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f)) / 2
            layoutParams.width = maxHeight
            layoutParams.height = (maxHeight * widthHeightRatio).toInt()
        } else {
            // Other images take the screen width minus 160dp. At 1080px with 160dp = 480px, the
            // width is 600, and a ratio of 0.75 gives a height of 450.
            val maxHeight = ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 160f)
            layoutParams.width = maxHeight

            layoutParams.height = (maxHeight * widthHeightRatio).toInt()
        }
        imageView.scaleType = ImageView.ScaleType.FIT_START

        imageView.layoutParams = layoutParams
    }
}
