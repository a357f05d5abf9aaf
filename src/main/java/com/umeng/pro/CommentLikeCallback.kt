/*
 * Applies the server's reply to a comment like toggle: when the parsed code is "200" it flips the
 * comment's userIsLike flag and like count, shows a toast and redraws rows; any other code only
 * shows the server message.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class CommentLikeCallback(
    private val comment: NormalComment,
    private val adapter: CommentAdapter,
    private val position: Int
) : EasyCallBack<String>() {

    override fun onSuccess(t: String) {
        super.onSuccess(t)
        val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
        if (bean.code == "200") {
            // Any value other than "0" counts as liked, so "1" becomes "0" and a like count of 5
            // drops to 4.
            if (comment.userIsLike == "0") {
                comment.userIsLike = "1"
                comment.like ++
                ToastUtils.show("已点赞")
            } else {
                comment.userIsLike = "0"
                comment.like--
                ToastUtils.show("取消点赞")
            }
            adapter.notifyItemRangeChanged(position, 2)
        } else {
            ToastUtils.show(bean.msg)
        }
    }
}
