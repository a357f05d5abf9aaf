/*
 * Binds each AllMyDynamicBeanWrapper to one row of the adapter_all_my_dynamic layout for a
 * BaseQuickAdapter list. convert first hides every media view, then shows a single sized image, an
 * image grid, a video cover or a link card, depending on which fields of the item are non-null.
 * Image taps post a ShowPicEvent on EventBus under the tag "showImage". Video taps open
 * VideoPlayActivity through playVideo. reSetImageSize sizes both the single image and the video
 * cover from the item's aspect ratio and the screen width.
 */
package com.elsanex.toyo.function.main.mine.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ShowPicEvent

import org.simple.eventbus.EventBus

import me.jessyan.autosize.utils.AutoSizeUtils

class AllMyDynamicAdapter :
    BaseQuickAdapter<AllMyDynamicBeanWrapper, BaseViewHolder>(R.layout.adapter_all_my_dynamic) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: AllMyDynamicBeanWrapper) {
        // Registering these child ids sends their clicks to the adapter's item-child click
        // listener, which receives the row position, instead of handling them here.
        helper.addOnClickListener(
            R.id.isLike,
            R.id.ibReward,
            R.id.ibSendGift,
            R.id.commentNumber,
            R.id.moreIv
        )

        imageLoader.load(mContext, item.headUrl, helper.getView<ImageView>(R.id.headImage))
        helper.setText(R.id.nameTv, item.userName)
            .setText(R.id.timeTv, item.time)

        val contentTv = helper.getView<ExpandableTextView>(R.id.contentTv)
        contentTv.setContent(item.content)

        // Only the exact string "0" shows the not-liked icon; any other value, null included,
        // shows the liked icon.
        helper.setImageResource(
            R.id.isLike,
            if (item.isLike == "0") R.drawable.icon_trend_nolike else R.drawable.icon_trend_like
        )
        helper.setText(R.id.likeNumber, item.likeNumber.toString())
            .setText(R.id.commentNumber, item.commentNumber.toString())

        val singleImage = helper.getView<AppCompatImageView>(R.id.singleImage)
        val imagePlay = helper.getView<AppCompatImageView>(R.id.imagePlay)
        val multiImage = helper.getView<MultiImageView>(R.id.multiImageView)
        val linkPostion = helper.getView<LinearLayout>(R.id.linkPosition)
        // Rows are recycled, so every optional view is hidden first; otherwise a row reused from
        // an item with media would keep showing it.
        singleImage.visibility = View.GONE
        imagePlay.visibility = View.GONE
        multiImage.visibility = View.GONE
        linkPostion.visibility = View.GONE

        item.imageUrls?.let { imageUrls ->
            when (imageUrls.size) {
                // An empty list also takes the else branch and shows the grid with no images.
                1 -> {
                    singleImage.visibility = View.VISIBLE
                    reSetImageSize(
                        singleImage,
                        item.imageSize.width,
                        item.imageSize.height
                    )
                    imageLoader.load(mContext, imageUrls[0], singleImage)
                    singleImage.setOnClickListener {
                        // The full list is passed with index 0, so the viewer can open the single
                        // image from that list.
                        EventBus.getDefault().post(ShowPicEvent(it as ImageView, imageUrls, 0), "showImage")
                    }
                }
                else -> {
                    multiImage.visibility = View.VISIBLE
                    multiImage.setImagesData(imageUrls)
                    multiImage.setOnItemImageClickListener(object : MultiImageView.ImageItemClickListener<String> {
                        override fun onItemImageClick(context: Context?, imageView: ImageView, index: Int, paths: MutableList<String>?) {
                            EventBus.getDefault().post(ShowPicEvent(imageView, imageUrls, index), "showImage")
                        }
                    })
                }

            }
        }
        // This block runs after the image block, so a video cover replaces a single image and its
        // click listener on the same view.
        item.videoImg?.let { videoImg ->
            imagePlay.visibility = View.VISIBLE
            singleImage.visibility = View.VISIBLE
            reSetImageSize(singleImage, item.imageSize.width, item.imageSize.height)
            imageLoader.load(mContext, videoImg, singleImage)
            singleImage.setOnClickListener {
                // A null videoUrl is passed on as an empty string.
                playVideo(item.videoUrl ?: "", videoImg)
            }
            imagePlay.setOnClickListener {
                playVideo(item.videoUrl ?: "", videoImg)
            }
        }

        item.linkData?.let { linkDataItem ->
            linkPostion.visibility = View.VISIBLE
            val linkImage = helper.getView<AppCompatImageView>(R.id.linkImage)
            // contentType picks which linkData fields fill the card: 3 uses img and title, 4 uses
            // list_poster and news_title, 5 uses list_poster and title. Any other type hides the
            // card even when linkData is present.
            when (item.contentType) {
                3 -> {
                    imageLoader.load(
                        mContext,
                        linkDataItem.img,
                        linkImage
                    )
                    helper.setText(R.id.urlTipTv, linkDataItem.title)
                }
                4 -> {
                    imageLoader.load(mContext, linkDataItem.list_poster, linkImage)
                    helper.setText(R.id.urlTipTv, linkDataItem.news_title)
                }
                5 -> {
                    imageLoader.load(mContext, linkDataItem.list_poster, linkImage)
                    helper.setText(R.id.urlTipTv, linkDataItem.title)
                }
                else -> {
                    linkPostion.visibility = View.GONE
                }

            }
        }


    }

    /**
     * For example, 400×1000 gives a scale of 2.5, capped to 2.0, which takes the tall branch. On a
     * 1080 px screen where 55dp is 165 px, the width is 915/2 = 457 and the height is 914. For
     * 800×600 the scale is 0.75; if 160dp is 480 px, the width is 600 and the height is 450.
     */
    private fun reSetImageSize(imageView: ImageView, width: Int?, height: Int?) {
        // With either size missing, the view keeps its current layout params and scale type, which
        // on a recycled row may come from an earlier item.
        if (width == null || height == null) return
        // aspect ratio (height / width), capped at 2
        var scale = height.toDouble() / width
        scale = if (scale > 2) 2.0 else scale
        val layoutParams = imageView.layoutParams
        if (scale > 1.2) {
            layoutParams.width =
                (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f)) / 2
            layoutParams.height = (layoutParams.width * scale).toInt()
        } else {
            layoutParams.width =
                (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 160f))
            layoutParams.height = (layoutParams.width * scale).toInt()
        }
        // FIT_START keeps the whole image inside the computed box and aligns it to the top-left.
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.layoutParams = layoutParams
    }

    /**
     * The extra keys must match the ones VideoPlayActivity reads.
     */
    private fun playVideo(url: String, img: String) {
        val intent = Intent(mContext, VideoPlayActivity::class.java)
        intent.putExtra("extra_video_url", url)
        intent.putExtra("extra_video_image", img)
        mContext.startActivity(intent)
    }

}
