/*
 * Binds each NormalComment to a comment row: text, avatar, action buttons shown by whether the
 * comment's uid matches the current user, and optional image and video thumbnails. Thumbnails load
 * as Glide bitmaps, and each callback checks the view's tag against its item before reSetImageSize
 * sizes the view from the bitmap's proportions.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.utils.ScreenMetrics
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.ViewUtil

class CircleCommentAdapter : BaseQuickAdapter<NormalComment,BaseViewHolder>(R.layout.adapter_circle_comment){
    private var glideImageLoader = GlideImageLoader()
    /**
     * Read once when the adapter is built, so the delete check uses that id, while the reward and
     * gift checks read UserManager on each bind.
     */
    private val uid = UserManager.instance.uid
    override fun convert(helper: BaseViewHolder, item: NormalComment) {
       // setGone shows the view when its flag is true and sets GONE otherwise, so delete shows
       // only on the user's own comments, reward and gift only on others', content only when
       // non-empty, and iv_read when message_status is 0.
       helper.setText(R.id.new_name,item.username)
               .setText(R.id.new_content,item.content)
               .setText(R.id.new_time,item.addtime)
               .setText(R.id.new_praise,"${item.like}")
              .setText(R.id.new_reply,"· ${item.comment_num}")
               .setGone(R.id.tv_del, item.uid == uid)
               .setGone(R.id.ibReward,item.uid != UserManager.instance.uid)
               .setGone(R.id.ibSendGift,item.uid != UserManager.instance.uid)
               .setGone(R.id.new_content, item.content.isNotEmpty())
               .setGone(R.id.iv_read,item.message_status == 0)
               .setImageResource(R.id.iv_praise,if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
       val view= helper.getView<ImageView>(R.id.new_img)
       glideImageLoader.load(mContext,item.avatar,view)
        val ivImage = helper.getView<ImageView>(R.id.ivImage)
        // Tags the view with the item it now shows; a recycled row gets a new tag, so a late Glide
        // callback for an earlier item fails the identity check and is dropped.
        ivImage.setTag(R.id.ivImage, item)
        if (TextUtils.isEmpty(item.imgInfo.img)) {
            ViewUtil.hide(ivImage)
        } else {
            Glide.with(mContext)
                .asBitmap()
                .load(item.imgInfo.imgThumbnail).into(object :SimpleTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (ivImage.getTag(R.id.ivImage) !== item) return
                        reSetImageSize(ivImage, resource.width, resource.height)
                        ivImage.setImageBitmap(resource)
                    }

                })
            ViewUtil.show(ivImage)
        }
        val flVideo=helper.getView<FrameLayout>(R.id.flVideo)
        val ivVideo=helper.getView<ImageView>(R.id.ivVideo)
        ivVideo.setTag(R.id.ivVideo, item)
        // The frame is shown only when there is a video URL, and the cover bitmap comes from
        // videoImg.
        if (TextUtils.isEmpty(item.videoInfo.videoUrl)){
            ViewUtil.hide(flVideo)
        }else{
            ViewUtil.show(flVideo)
            Glide.with(mContext)
                .asBitmap()
                .load(item.videoInfo.videoImg)
                .into(object :SimpleTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (ivVideo.getTag(R.id.ivVideo) !== item) return
                        reSetImageSize(ivVideo, resource.width, resource.height)
                        ivVideo.setImageBitmap(resource)
                    }

                })

        }
        // Taps on these views go to the adapter's OnItemChildClickListener along with the row
        // position.
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
                .addOnClickListener(R.id.ivImage)
                .addOnClickListener(R.id.ivVideo)
    }

    /**
     * 设置图片大小
     */
    private fun reSetImageSize(imageView: ImageView, width: Int, height: Int) {
        // Height-to-width ratio, capped at 2; above 1.2 the width is half of screen width less
        // 55dp, otherwise half less 95dp. For example, a 1080px screen with 55dp = 165px and a
        // 600x900 bitmap gives pic 1.5, width 457 and height 685.
        var pic:Double= (height.toDouble()) / (width.toDouble())
        // A zero width gives Infinity, which is capped to 2, while 0/0 gives NaN, which fails both
        // comparisons and ends with height 0.
        if (pic >2) pic=2.0
        var params: ViewGroup.LayoutParams = imageView.layoutParams
        if(pic > 1.2){
            params.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f))/2
            params.height = (params.width * pic).toInt()
        }else{
            params.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 95f))/2
            params.height = (params.width * pic).toInt()
        }
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.layoutParams = params
    }
}
