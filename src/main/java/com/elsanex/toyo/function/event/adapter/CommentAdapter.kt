/*
 * convert binds one recycled row: it sets the texts, shows delete, reward and gift by comparing
 * the row's uid with the signed-in user, and picks the like icon. It then shows or hides the
 * picture and the video cover, and registers the tappable child views for the host's item-child
 * listener. One image loader serves all rows.
 */
package com.elsanex.toyo.function.event.adapter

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

/**
 * Comment rows of an event, park or circle: author, text, time, likes, replies and an optional
 * picture or video cover. Delete shows on the user's own rows, reward and gift on the others'.
 */
class CommentAdapter(list: MutableList<NormalComment>) :
        BaseQuickAdapter<NormalComment, BaseViewHolder>(R.layout.commom_item_comment_layout, list) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: NormalComment) {
        // Read on every bind, so the buttons follow whoever is signed in when the row is drawn.
        val uid = UserManager.getInstance().uid
        // Here setGone's flag means visible: delete shows only on own rows, and the content text
        // hides when it is empty.
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_content, item.content)
                .setText(R.id.new_time, item.addtime)
                .setText(R.id.new_praise, item.like.toString())
                .setText(R.id.new_reply, "· ${item.comment_num}")
                .setGone(R.id.tv_del, item.uid == uid)
                .setGone(R.id.ibReward, item.uid != uid)
                .setGone(R.id.ibSendGift, item.uid != uid)
                .setGone(R.id.new_content, item.content.isNotEmpty())
                .setImageResource(R.id.iv_praise,
                        if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        imageLoader.load(mContext, item.avatar, helper.getView<ImageView>(R.id.new_img))
        val ivImage = helper.getView<ImageView>(R.id.ivImage)
        // Visibility depends on the full picture, but the thumbnail is what loads; a comment with
        // only a thumbnail stays hidden.
        if (TextUtils.isEmpty(item.imgInfo.img)) {
            // Both branches set visibility because rows are recycled, so a row that showed a
            // picture would otherwise keep it for a text-only comment.
            ViewUtil.hide(ivImage)
        } else {
            imageLoader.load(mContext, item.imgInfo.imgThumbnail, ivImage)
            ViewUtil.show(ivImage)
        }
        val flVideo = helper.getView<FrameLayout>(R.id.flVideo)
        // Shown only when a video address exists; the frame shows the cover from videoImg, not the
        // video.
        if (TextUtils.isEmpty(item.videoInfo.videoUrl)) {
            ViewUtil.hide(flVideo)
        } else {
            ViewUtil.show(flVideo)
            imageLoader.load(mContext, item.videoInfo.videoImg, helper.getView<ImageView>(R.id.ivVideo))
        }
        // The host tells these taps apart by view id in its item-child click listener.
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
