/*
 * Binds each ExposureList entry to one row of a promotion feed, showing avatar, name, time, a
 * status label, optional text and at most one image or video cover. The media view is resized from
 * the item's stored width and height before the cover loads. Tapping an image posts a
 * ShowImageEvent on EventBus under the tag "showImage". Tapping a video cover starts
 * VideoPlayActivity with the video URL and cover. Taps on ivMore and tvStatus go to the adapter's
 * child-click listener, and one GlideImageLoader serves every row.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.ExposureList
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ScreenUtil
import com.elsanex.toyo.view.MultiImageView

import com.umeng.pro.GlideImageLoader
import unnamed.ShowImageEvent

import me.jessyan.autosize.utils.AutoSizeUtils

import org.simple.eventbus.EventBus

class ExposureAdapter : BaseQuickAdapter<ExposureList, BaseViewHolder>(R.layout.adapter_promotion_dynamic) {

    /**
     * One loader instance is shared by all rows.
     */
    private val imgLoader : GlideImageLoader =
        GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: ExposureList) {
        //头像
        val headIv = helper.getView<ImageView>(R.id.headIv)
        imgLoader.load(mContext,item.avatar,headIv)

        //姓名，添加时间
        helper.setText(R.id.nameTv,item.username)
            .setText(R.id.timeTv, item.addtime)
            .setText(R.id.tvStatus,when(item.notice_status){
                0 -> "审核中"
                1 -> "推广人数：${item.num}人"
                2 -> "我要曝光"
                3 -> "已退款"
                else -> ""
            })
            .setGone(R.id.ivMore,false)
        // These child clicks reach whatever child-click listener is set on this adapter, not code
        // in this class.
        helper.addOnClickListener(R.id.ivMore,R.id.tvStatus)

        //文字
        val contentTv = helper.getView<ExpandableTextView>(R.id.contentTv)
        if (item.content.isEmpty()){
            contentTv.visibility = View.GONE
        }else{
            contentTv.visibility = View.VISIBLE
            contentTv.content = item.content
        }

        //图片(1: 图片;2: 视频;)
        val multiImageView = helper.getView<MultiImageView>(R.id.multiImageView)
        val singleImageIv = helper.getView<AppCompatImageView>(R.id.singleImage)
        val playButtonIv = helper.getView<AppCompatImageView>(R.id.playButton)

        // Rows are recycled, so all three media views are hidden first; otherwise a reused video
        // row could keep its play button, and a multimedia_type other than 1 or 2 shows no media.
        multiImageView.visibility = View.GONE
        singleImageIv.visibility = View.GONE
        playButtonIv.visibility = View.GONE
        when(item.multimedia_type){
            1 ->{
                val imgThumbnail = item.imginfo.img_thumbnail
                singleImageIv.visibility = View.VISIBLE
                val imgSize = item.imginfo.img_size
                changeImageHeight(singleImageIv, imgSize.width, imgSize.height)
                imgLoader.load(mContext,imgThumbnail, singleImageIv)
                // The row shows img_thumbnail, but the preview gets the full img.
                singleImageIv.setOnClickListener { singleImg_v ->showImagePreview(singleImageIv,item,singleImg_v) }
            }
            2 ->{
                singleImageIv.visibility = View.VISIBLE
                playButtonIv.visibility = View.VISIBLE
                val imgSize = item.videoinfo.img_size
                changeImageHeight(singleImageIv, imgSize.width, imgSize.height)
                imgLoader.load(mContext,item.videoinfo.videoImg, singleImageIv)
                singleImageIv.setOnClickListener { singleImg_v ->openVideoPlayer(this,item,singleImg_v) }
            }
        }
    }
    /**
     * 图片预览
     */
    private fun showImagePreview(multiImageView : AppCompatImageView, imgData: ExposureList, it: View){
        // The event carries the tapped view, a one-element list and start index 0.
        val event = ShowImageEvent(multiImageView, listOf(imgData.imginfo.img), 0)
        EventBus.getDefault().post(event,"showImage")
    }

    /**
     * 打开视频播放页面
     */
    private fun openVideoPlayer(mainAdapter: ExposureAdapter, videoInfo: ExposureList, it: View){
        val intent  = Intent(mainAdapter.mContext,VideoPlayActivity::class.java)
        intent.putExtra("extra_video_url",videoInfo.videoinfo.videoUrl)
        intent.putExtra("extra_video_image",videoInfo.videoinfo.videoImg)
        mainAdapter.mContext.startActivity(intent)
    }

    /**
     * 根据图片尺寸调整高宽
     */
    private fun changeImageHeight(imageView: ImageView, imgWidth: Int, imgHeight: Int){
        // Height-to-width ratio, capped at 2, so a 400×1000 image gives 2.5, which becomes 2.0.
        var h2wPx = imgHeight.toDouble()/imgWidth.toDouble()

        h2wPx = if (h2wPx>2){
            2.0
        }else{
            h2wPx.toDouble()
        }

        //获取imageView的布局参数
        val lp = imageView.layoutParams

        // Tall images (ratio above 1.2) take half of the screen width minus 55dp; others take the
        // screen width minus 160dp. With a 1080px screen where 55dp is 165px, the width is 457 and
        // ratio 2 gives height 914; with 160dp as 480px, ratio 0.75 gives 600×450.
        if (h2wPx>1.2){//a*2+55=l
            val width = (ScreenUtil.screenWidth()-AutoSizeUtils.dp2px(mContext, 55f))/2
            lp.width = width
            lp.height = (width*h2wPx).toInt()
        }else{//a+160=l
            val width = ScreenUtil.screenWidth() - AutoSizeUtils.dp2px(mContext,160f)
            lp.width = width
            lp.height = (width*h2wPx).toInt()
        }
        // FIT_START scales the image to fit and aligns it to the top-left of the resized bounds.
        imageView.scaleType = ImageView.ScaleType.FIT_START
        //将修改后的布局参数设置给ImageVIew
        imageView.layoutParams = lp
    }
}
