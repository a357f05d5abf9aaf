/*
 * Binds comment rows that may carry media: text fields and counts, the avatar, an image thumbnail
 * and a video cover. Each media view is hidden when its source field is empty. The delete, reward
 * and gift buttons are shown or hidden by comparing the comment's uid with the current user's. The
 * delete check uses the uid cached at construction, while the reward and gift checks query
 * UserManager on each bind. Every tappable child, including the image, video cover and text, is
 * registered for the adapter's child-click listener.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.bean.NormalComment
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.app.ViewUtil

class MainDynamicAdapter(datas: MutableList<NormalComment>) :
        BaseQuickAdapter<NormalComment, BaseViewHolder>(R.layout.commom_item_comment_layout, datas) {

    private var imageLoader = GlideImageLoader()
    private val uid = UserManager.getInstance().uid
    override fun convert(helper: BaseViewHolder, item: NormalComment) {
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_content, item.content)
                .setText(R.id.new_time, item.addtime)
                .setText(R.id.new_praise, item.like.toString())
                .setText(R.id.new_reply, "· ${item.comment_num}")
                .setGone(R.id.tv_del, item.uid.equals(uid))
                .setGone(R.id.ibReward, item.uid != UserManager.getInstance().uid)
                .setGone(R.id.ibSendGift, item.uid != UserManager.getInstance().uid)
                .setGone(R.id.new_content, item.content.length > 0)
                .setImageResource(R.id.iv_praise,
                        if (item.userIsLike.equals("1"))
                            R.drawable.ic_action_like_red
                        else
                            R.drawable.ic_action_like_black)

        //设置头像
        val imageView = helper.getView<ImageView>(R.id.new_img)
        imageLoader.load(mContext, item.avatar, imageView)
        //设置图片：有图片则显示缩略图，否则隐藏
        val video_img = helper.getView<ImageView>(R.id.ivImage)
        // Emptiness is tested on img, while the URL actually loaded is imgThumbnail.
        if (TextUtils.isEmpty(item.imgInfo.img)) {
            ViewUtil.hide(video_img)
        } else {
            imageLoader.load(mContext, item.imgInfo.imgThumbnail, video_img)
            ViewUtil.show(video_img)
        }
        //设置视频：有视频地址则显示封面，否则隐藏
        val videoFrame = helper.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = helper.getView<ImageView>(R.id.ivVideo)
        // The frame's visibility is driven by videoUrl, while the cover image shown inside it
        // comes from videoImg.
        if (TextUtils.isEmpty(item.videoInfo.videoUrl)) {
            ViewUtil.hide(videoFrame)
        } else {
            ViewUtil.show(videoFrame)
            imageLoader.load(mContext, item.videoInfo.videoImg, ivVideo)
        }
        //设置点击监听
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.toReply)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.ibReward)
                .addOnClickListener(R.id.ibSendGift)
                .addOnClickListener(R.id.ivImage)
                .addOnClickListener(R.id.ivVideo)
                .addOnClickListener(R.id.new_content)
    }

}
