/*
 * Binds one comment per row into the shared comment layout: author, like and reply counts, time,
 * text, and an avatar loaded through the adapter's single Glide loader. The delete button's
 * visibility depends on whether the comment's uid matches the current user's uid. The reward and
 * gift buttons are hidden on every row. The like icon follows userIsLike. Taps on the praise icon,
 * reply areas, delete button and avatar are registered as child clicks for the adapter's
 * child-click listener.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentBean
import com.umeng.pro.GlideImageLoader

class CircleParkCommentReplyAdapter :
        BaseQuickAdapter<CircleParkCommentBean, BaseViewHolder>(R.layout.commom_item_comment_layout) {

    private var imageLoader: GlideImageLoader = GlideImageLoader()
    /**
     * Read once when the adapter is built, so every bind compares against this value rather than
     * querying UserManager again.
     */
    private val uid = UserManager.getInstance().uid

    override fun convert(helper: BaseViewHolder, item: CircleParkCommentBean) {
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_praise, item.like_num)
                .setText(R.id.new_reply, "· ${item.comment_num}")
                .setText(R.id.new_time, item.addtime)
                .setGone(R.id.tv_del, item.uid == uid)
                .setGone(R.id.ibReward, false)
                .setGone(R.id.ibSendGift, false)
                .setImageResource(R.id.iv_praise,
                        if (item.userIsLike.equals("1"))
                            R.drawable.ic_action_like_red
                        else
                            R.drawable.ic_action_like_black)

        //设置头像
        val imageView = helper.getView<ImageView>(R.id.new_img)
        imageLoader.load(mContext, item.avatar, imageView)
        //设置点击监听
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.toReply)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.tv_reply)
        //设置评论文本内容
        val tvComment = helper.getView<AppCompatTextView>(R.id.new_content)
        tvComment.text = item.content
    }

}
