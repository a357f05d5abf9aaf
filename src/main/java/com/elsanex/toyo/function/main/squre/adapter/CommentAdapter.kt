/*
 * Binds each comment row: it loads the avatar, fills in name, time and like count, and picks the
 * liked or not-liked icon. The avatar, like and iv_case views are registered as child click
 * targets for the host's listener. A top-level comment's body is set as plain text, while a reply
 * is rendered as HTML with the parent author's name prefixed in colour.
 */
package com.elsanex.toyo.function.main.squre.adapter

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.configs.TextLinkifier
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.app.HtmlCompat
import me.valmetor.base.tools.json.EmptyUtils

class CommentAdapter(data: java.util.ArrayList<CommentInfoBean.DataBean>) : BaseQuickAdapter<CommentInfoBean.DataBean, BaseViewHolder>(R.layout.moment_comment_item_layout, data) {
    private val glideImageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: CommentInfoBean.DataBean) {
        glideImageLoader.load(mContext, item.avatar, helper.getView(R.id.headIv))
        // setGone removes contentTv from the layout when comment_content is empty, and any
        // comment_is_like other than exactly "0" shows the liked icon.
        helper.addOnClickListener(R.id.headIv)
                .setGone(R.id.contentTv, EmptyUtils.isNotEmpty(item.comment_content))
                .setText(R.id.nameTv, item.comment_username)
                .setText(R.id.timeTv, item.comment_time)
                .setText(R.id.tv_like_number, item.comment_like)
                .addOnClickListener(R.id.iv_is_like)
                .addOnClickListener(R.id.iv_case)
                .setImageResource(R.id.iv_is_like, if (item.comment_is_like == "0") R.drawable.icon_trend_nolike else R.drawable.icon_trend_like)

        val tvMessage = helper.getView<AppCompatTextView>(R.id.contentTv)
        // A row counts as a reply only when comment_pid is non-empty and not "0"; a pid of "0" or
        // an empty pid takes the plain-text branch.
        if (EmptyUtils.isNotEmpty(item.comment_pid) && item.comment_pid != "0") {
            val message = "回复<font color='#00E8BB'>${htmlText(item.comment_pid_name)}:</font>${TextLinkifier.linkify(htmlText(item.comment_content))}"
            tvMessage.text = HtmlCompat.fromHtml(message)
        } else {
            tvMessage.text = item.comment_content
        }
    }

    /**
     * Null becomes an empty string and any other value uses toString, and the result is
     * HTML-escaped so that characters such as < or & in names and comments display as text instead
     * of being read as markup by fromHtml.
     */
    private fun htmlText(text: Any?): String = TextUtils.htmlEncode(text?.toString() ?: "")

}
