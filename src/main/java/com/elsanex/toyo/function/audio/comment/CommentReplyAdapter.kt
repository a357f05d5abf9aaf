package com.elsanex.toyo.function.audio.comment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.bean.NormalComment
import com.umeng.pro.GlideImageLoader

/**
 * Rows of an audio comment's replies (NormalComment): author, text, time and likes; gift and reward
 * on the others' rows, the share panel's "more" on every row. [isReply]: the rows are replies,
 * which have no reply count of their own.
 */
class CommentReplyAdapter(data: MutableList<NormalComment>, private val isReply: Boolean) :
        BaseQuickAdapter<NormalComment, BaseViewHolder>(R.layout.item_audio_comment, data) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: NormalComment) {
        val uid = UserManager.getInstance().uid
        helper.setText(R.id.new_name, item.username)
                .setText(R.id.new_content, item.content)
                .setText(R.id.new_time, item.addtime)
                .setText(R.id.new_praise, item.like_num.toString())
                .setText(R.id.new_reply, item.comment_num)
                .setGone(R.id.new_reply, !isReply)
                .setGone(R.id.ibReward, item.uid != uid)
                .setGone(R.id.ibSendGift, item.uid != uid)
                .setImageResource(R.id.iv_praise,
                        if (item.userIsLike == "1") R.drawable.icon_trend_like else R.drawable.icon_trend_nolike)
        imageLoader.load(mContext, item.avatar, helper.getView<ImageView>(R.id.new_img))
        helper.addOnClickListener(R.id.ivMore, R.id.new_img, R.id.ibSendGift, R.id.ibReward, R.id.llLike)
    }
}
