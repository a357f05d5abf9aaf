/*
 * Binds each MakeFriend post to a row with avatar, name, time, expandable text and an unread
 * marker, then picks media by multimedia_type. Type 1 shows one sized thumbnail or a
 * MultiImageView grid, and a tap posts a ShowPicEvent on EventBus with the full-size image list
 * and index. Type 2 shows a sized video cover with a play button that opens VideoPlayActivity.
 * Taps on more and talk go through the adapter's child click listeners.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.MakeFriend
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ShowPicEvent
import me.jessyan.autosize.utils.AutoSizeUtils
import org.simple.eventbus.EventBus

class MakeFriendAdapter : BaseQuickAdapter<MakeFriend, BaseViewHolder>(R.layout.adapter_make_friend) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: MakeFriend) {
        val avatar = item.avatar
        val view = helper.getView<ImageView>(R.id.headImage)
        glideImageLoader.load(mContext, avatar, view)
        helper.setText(R.id.nameTv, item.username)
                .setText(R.id.timeTv, item.time)
                .addOnClickListener(R.id.moreIv)
                .addOnClickListener(R.id.talkTv)
                .setVisible(R.id.notifyV,item.message_status == "0")
        helper.getView<ExpandableTextView>(R.id.contentTv).setContent(item.subject)

        val singleImage = helper.getView<AppCompatImageView>(R.id.singleImage)
        val multiImageView = helper.getView<MultiImageView>(R.id.multiImageView)
        val imagePlay=helper.getView<AppCompatImageView>(R.id.imagePlay)

        // Rows are recycled, so every media view starts hidden and only the branch for this item's
        // type shows any; other type values leave them all hidden.
        singleImage.visibility = View.GONE
        multiImageView.visibility = View.GONE
        imagePlay.visibility=View.GONE
        when (item.multimedia_type) {
            1 ->{
                val images = item.multimedia_img.img_thumbnail

                // With no thumbnails the media stays hidden; returning skips nothing else, since
                // the when is the last step.
                if (null == images || images.isEmpty()) return
                // The single image is sized from img_size rather than from the loaded bitmap, so
                // its size is set before loading starts.
                if (images.size == 1) {
                    singleImage.visibility = View.VISIBLE
                    reSetImageSize(singleImage, item.multimedia_img.img_size.width,
                            item.multimedia_img.img_size.height)
                    glideImageLoader.load(mContext, images[0], singleImage)
                    singleImage.setOnClickListener {
                        // Index 0 because the single thumbnail matches the first entry of the
                        // full-size img list.
                        EventBus.getDefault().post(ShowPicEvent(singleImage, item.multimedia_img.img, 0))
                    }
                } else{
                    multiImageView.visibility = View.VISIBLE
                    multiImageView.setImagesData(images)
                    // The grid reports which cell was tapped, so that cell's ImageView and index
                    // go into the event.
                    multiImageView.setOnItemImageClickListener { _, imageView, index, _ ->
                        EventBus.getDefault().post(ShowPicEvent(imageView, item.multimedia_img.img, index))
                    }
                }
            }
            2->{
                singleImage.visibility = View.VISIBLE
                imagePlay.visibility=View.VISIBLE
                reSetImageSize(singleImage, item.multimedia_video.img_size.width,
                        item.multimedia_video.img_size.height)
                glideImageLoader.load(mContext, item.multimedia_video.videoImg, singleImage)
                imagePlay.setOnClickListener {
                    val intent = Intent(mContext, VideoPlayActivity::class.java)
                    // The video URL and cover URL travel as string extras under these keys.
                    intent.putExtra("extra_video_url",item.multimedia_video.videoUrl)
                    intent.putExtra("extra_video_image",item.multimedia_video.videoImg)
                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * 设置图片大小
     */
    private fun reSetImageSize(imageView: ImageView, width: Int, height: Int) {
        var pic: Double
        // Same ratio and cap of 2 as the comment adapter, but wide images use full screen width
        // less 160dp instead of half. For example, a 1080px screen with 160dp = 480px and an
        // 800x600 image gives pic 0.75, width 600 and height 450.
        pic = (height.toDouble()) / (width.toDouble())
        if (pic > 2) pic = 2.0
        val params: ViewGroup.LayoutParams = imageView.layoutParams

        if(pic > 1.2){
            params.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f))/2
            params.height = (params.width * pic).toInt()
        }else{
            params.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 160f))
            params.height = (params.width * pic).toInt()
        }
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.layoutParams = params
    }
}
