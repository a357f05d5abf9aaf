/*
 * Binds each VideoComment to a comment row for a BaseQuickAdapter list, filling in text, like
 * state and avatar. Taps on the like icon, reply area, delete button and avatar are registered as
 * child clicks, so the adapter's owner handles them with the item position.
 */
package com.elsanex.toyo.function.tuqu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.tuqu.bean.VideoComment

import com.umeng.pro.GlideImageLoader

class VideoCommentAdapter(datas: List<VideoComment>) : BaseQuickAdapter<VideoComment, BaseViewHolder>(
        R.layout.commom_item_comment_layout_two, datas) {

    private var imageLoader: GlideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: VideoComment) {
        // setGone shows a view when its flag is true and hides it otherwise. The delete button
        // appears only on the current user's own comments, the reward and gift buttons never
        // appear, and empty content hides the text view. The like icon is red only when userIsLike
        // is "1".
        helper.setText(R.id.new_name,item.username)
                .setText(R.id.new_time,item.addtime)
                .setText(R.id.new_praise,item.like_number)
                .setText(R.id.new_reply,"· ${item.comment_num}")
                .setGone(R.id.tv_del,item.uid == UserManager.getInstance().getUserId())
                .setGone(R.id.ibReward,false)
                .setGone(R.id.ibSendGift,false)
                .setGone(R.id.new_content,item.content.isNotEmpty())
                .setImageResource(R.id.iv_praise,if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        helper.getView<ExpandableTextView>(R.id.new_content).setContent(item.content)
        imageLoader.loadImage(mContext,item.avatar,helper.getView(R.id.new_img))
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.toReply)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
    }
}
