/*
 * Binds one reply under a comment: author, like count, time, avatar and text. The delete button
 * shows only on the signed-in user's own replies, and tap targets are registered for the host to
 * handle.
 */
package com.elsanex.toyo.function.yueban.adapter

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.configs.TextLinkifier
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.umeng.pro.GlideImageLoader

import me.valmetor.base.tools.app.HtmlCompat
import me.valmetor.base.tools.json.EmptyUtils

class CommentReplyAdapter(datas:List<CommentReply>) : BaseQuickAdapter<CommentReply, BaseViewHolder>(R.layout.adapter_comment_reply_item, datas) {
    private var imageLoader = GlideImageLoader()
    /**
     * Read once when the adapter is built, and every bound reply is compared against this id.
     */
    private val uid = UserManager.getInstance().getUid()

    override fun convert(helper: BaseViewHolder, item: CommentReply) {
        helper.setText(R.id.new_name,item.username)
                .setText(R.id.new_praise, item.like_num.toString())
                .setText(R.id.new_time,item.addtime)
                .setGone(R.id.tv_del, item.uid == uid)
                .setGone(R.id.ibReward, false)
                .setGone(R.id.ibSendGift, false)
                .setImageResource(R.id.iv_praise, if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)

        val new_img = helper.getView<ImageView>(R.id.new_img)
        imageLoader.load(mContext, item.avatar,new_img)
        val tv = helper.getView<AppCompatTextView>(R.id.new_content)
        // A pid that is non-empty and not "0" marks a reply to another reply. The text becomes
        // "回复" plus the coloured pid_name, then the linkified content, all parsed as HTML.
        // Otherwise the raw content is shown.
        if (EmptyUtils.isNotEmpty(item.pid) && item.pid != "0") {
            val html = "回复<font color='#00E8BB'>${item.pid_name}:</font>${TextLinkifier.linkify(item.content)}"
            tv.text = HtmlCompat.fromHtml(html)
        } else {
            tv.text = item.content
        }
        // These child ids are routed to the item-child click listener that the adapter's owner
        // sets.
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.toReply)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
    }
}
