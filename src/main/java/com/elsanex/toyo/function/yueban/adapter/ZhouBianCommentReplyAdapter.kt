/*
 * Binds reply rows under a comment: author, avatar, like count, time and text, with the like icon
 * red when userIsLike is "1" and black otherwise. Taps on the like icon, reply button, delete
 * button and avatar reach the host through the adapter's item-child click listener.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.umeng.pro.GlideImageLoader

class ZhouBianCommentReplyAdapter(datas: List<CommentReply>) : BaseQuickAdapter<CommentReply, BaseViewHolder>(R.layout.adapter_comment_reply_item, datas) {

    private var glideImageLoader = GlideImageLoader()
    /**
     * The uid from UserManager is read once when the adapter is built, and each reply's uid is
     * compared against this stored value.
     */
    private val uid = UserManager.getInstance().uid

    override fun convert(helper: BaseViewHolder, item: CommentReply) {
        // tv_del is VISIBLE only when the reply's uid equals the stored uid. The reward and gift
        // buttons are GONE on every row.
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_praise, item.like_num.toString())
                .setText(R.id.new_time, item.addtime)
                .setGone(R.id.tv_del, item.uid == uid)
                .setGone(R.id.ibReward, false)
                .setGone(R.id.ibSendGift, false)
                .setImageResource(R.id.iv_praise, (if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black))
        glideImageLoader.loadImage(mContext, item.avatar, helper.getView<ImageView>(R.id.new_img))

        val content = helper.getView<AppCompatTextView>(R.id.new_content)
        content.text = item.content

        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.toReply)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
    }


}
