/*
 * Binds each reply entry to a row showing the name, like count, reply count, time and avatar, with
 * a like icon chosen by userIsLike. Five child views are registered for the adapter's item-child
 * click listener. The content text gets a highlighted reply prefix when is_reply marks the entry
 * as a reply to someone.
 */
package com.elsanex.toyo.function.event.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.old.configs.TextLinkifier
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.app.HtmlCompat
import me.valmetor.base.tools.json.EmptyUtils

class CommentReplyAdapter(datas: List<EventReplyBean.MsgBean>)
    : BaseQuickAdapter<EventReplyBean.MsgBean, BaseViewHolder>(R.layout.commom_item_comment_layout, datas) {

    private var glideImageLoader: GlideImageLoader = GlideImageLoader()
    /**
     * Read once when the adapter is built, so a later change of logged-in user is not reflected
     * until a new adapter is created.
     */
    private val uid = UserManager.getInstance().uid
    override fun convert(helper: BaseViewHolder, bean: EventReplyBean.MsgBean?) {
        helper.setText(R.id.new_name, bean?.username)
                .setText(R.id.new_praise, bean?.like)
                .setText(R.id.new_reply, "· ${bean?.comment_num}")
                .setText(R.id.new_time, bean?.addtime)
                .setGone(R.id.tv_del, bean?.uid.equals(uid))
                .setGone(R.id.ibReward,false)
                .setGone(R.id.ibSendGift,false)
                .setImageResource(R.id.iv_praise, if (bean?.userIsLike.equals("1")) R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)

        glideImageLoader.load(mContext, bean?.avatar, helper.getView(R.id.new_img))
        helper.addOnClickListener(R.id.iv_praise)
                .addOnClickListener(R.id.toReply)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.new_img)
                .addOnClickListener(R.id.tv_reply)

        val view = helper.getView<AppCompatTextView>(R.id.new_content)
        // An entry counts as a reply only if is_reply is non-empty and not "0". For example, "1"
        // gives the HTML prefix with reply_name and linkified content, while null, "" or "0" shows
        // the plain content.
        if (EmptyUtils.isNotEmpty(bean?.is_reply) && bean?.is_reply != "0") {
            val str = "回复<font color='#00E8BB'>${bean?.reply_name}:</font>${TextLinkifier.linkify(bean?.content)}"
            view.text = HtmlCompat.fromHtml(str)
        }else{
            view.text =  bean?.content
        }
    }

}
