/*
 * Binds each comment row: author, time, like and reply counts, and the like icon. The delete
 * button or the reward and gift buttons are shown depending on whether the comment's uid matches
 * the signed-in user. It then fills an optional image and an optional video cover, and registers
 * child click listeners for the host to handle. The image path sizes the view from the declared
 * dimensions first and then loads the thumbnail as a bitmap. It shows the bitmap only if the
 * view's tag still holds the same bean. The video path hands sizing to ImageSizeRunnable, posted
 * on the reply container.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentBean
import com.elsanex.toyo.utils.ScreenMetrics
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.ViewUtil

internal class CircleParkCommentAdapter : BaseQuickAdapter<CircleParkCommentBean, BaseViewHolder>(R.layout.commom_item_comment_layout_two) {

    private var glideImageLoader: GlideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, circleParkCommentBean: CircleParkCommentBean) {
        helper.setText(R.id.new_name, circleParkCommentBean.username)
                .setText(R.id.new_time, circleParkCommentBean.addtime)
                .setText(R.id.new_praise, circleParkCommentBean.like_num)
                .setText(R.id.new_reply, "· " + circleParkCommentBean.comment_num)
                .setGone(R.id.tv_del, circleParkCommentBean.uid == UserManager.instance.uid)
                .setGone(R.id.ibReward, circleParkCommentBean.uid != UserManager.instance.uid)
                .setGone(R.id.ibSendGift, circleParkCommentBean.uid != UserManager.instance.uid)
                .setGone(R.id.new_content, circleParkCommentBean.content.isNotEmpty())
                .setImageResource(R.id.iv_praise, if (circleParkCommentBean.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)

        val expan = helper.getView<ExpandableTextView>(R.id.new_content)
        expan.content = circleParkCommentBean.content
        val imageView = helper.getView<ImageView>(R.id.new_img)
        glideImageLoader.load(mContext, circleParkCommentBean.avatar, imageView)

        val ivImage = helper.getView<ImageView>(R.id.ivImage)
        // The bean is tagged on the view so the asynchronous callback below can tell whether a
        // recycled row now shows a different comment.
        ivImage.setTag(R.id.ivImage, circleParkCommentBean)
        if (TextUtils.isEmpty(circleParkCommentBean.imginfo.img)) {
            ViewUtil.hide(ivImage)
        } else {
            ViewUtil.show(ivImage)
            // The view is sized from the declared dimensions before loading, so the row has its
            // final height while the thumbnail is still loading.
            reSetImageSize(ivImage, circleParkCommentBean.imginfo.img_size.width,
                    circleParkCommentBean.imginfo.img_size.height, "")
            // The placeholder replaces whatever image a recycled row still holds from an earlier
            // item.
            ivImage.setImageResource(R.drawable.common_img_placeholder_loading)
            Glide.with(mContext).asBitmap().load(circleParkCommentBean.imginfo.img_thumbnail).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The row was bound to another comment before the load finished. Without this
                    // check, the wrong thumbnail would land in that row.
                    if (ivImage.getTag(R.id.ivImage) !== circleParkCommentBean) {
                        return
                    }
                    // The declared size can differ from the decoded bitmap, so the view is sized
                    // again from the real pixels.
                    if (resource.width != circleParkCommentBean.imginfo.img_size.width ||
                            resource.height != circleParkCommentBean.imginfo.img_size.height) {
                        reSetImageSize(ivImage, resource.width, resource.height, "")
                    }
                    // A second load draws into the view at exactly the bitmap's size.
                    Glide.with(mContext)
                            .load(circleParkCommentBean.imginfo.img_thumbnail)
                            .override(resource.width, resource.height)
                            .into(ivImage)
                }
            })
        }
        val flVideo = helper.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = helper.getView<ImageView>(R.id.ivVideo)
        val toReply = helper.getView<LinearLayout>(R.id.toReply)
        if (TextUtils.isEmpty(circleParkCommentBean.videoinfo.videoUrl)){
            ViewUtil.hide(flVideo)
        } else{
            ViewUtil.show(flVideo)
            val width = circleParkCommentBean.videoinfo.img_size.width
            val height = circleParkCommentBean.videoinfo.img_size.height
            // The reply container's width is the base from which the cover size is worked out.
            resetVideoSize(ivVideo,width, height,toReply)
            glideImageLoader.load(mContext, circleParkCommentBean.videoinfo.videoImg, ivVideo)
        }
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
                .addOnClickListener(R.id.ivImage)
                .addOnClickListener(R.id.ivVideo)
    }

    /**
     * Sets FIT_XY before checking anything, so the cover stretches to whatever size the runnable
     * sets. A zero dimension leaves the layout untouched. Posting waits until the container has
     * been laid out and has a width.
     */
    private fun resetVideoSize(view: ImageView, width: Int, height: Int, group: ViewGroup) {
        view.scaleType = ImageView.ScaleType.FIT_XY
        if (width == 0 || height == 0){
            return
        }
        group.post(ImageSizeRunnable(height,width,group,view))
    }

    /** 按高宽比重设图片尺寸
     * @param iv
     */
    private fun reSetImageSize(iv: ImageView, width: Int, height: Int, tag: String = "new") {
        // Example: a 400×1000 image gives 2.5, capped to 2. That exceeds 1.2, so on a 1080 px
        // screen where 55dp is 165 px, the width is (1080−165)/2 = 457 and the height is 914.
        var scale = height.toDouble() / width.toDouble() //原图的高宽比
        if (scale > 2) {
            scale = 2.toDouble() //高宽比最大比为2(拉伸)
        }
        val layoutParams = iv.layoutParams //缩放后的宽高,给布局尺寸
        //高宽比大于1.2时宽度取(屏宽-55dp)/2，否则取(屏宽-95dp)/2
        if (scale > 1.2) {
            layoutParams.width = (ScreenMetrics.getScreenWidth() - AutoSizeUtils.dp2px(mContext, 55f)) / 2
            layoutParams.height = (layoutParams.width * scale).toInt()
        } else {
            layoutParams.width = (ScreenMetrics.getScreenWidth()- AutoSizeUtils.dp2px(mContext, 95f)) / 2
            layoutParams.height = (layoutParams.width * scale).toInt()
        }
        // FIT_START keeps the image at the top-left when the bitmap's ratio does not fill the
        // resized bounds.
        iv.scaleType = ImageView.ScaleType.FIT_START
        iv.layoutParams = layoutParams
    }


}
