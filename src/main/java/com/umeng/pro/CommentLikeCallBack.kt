/*
 * Handles the server reply to liking or unliking a circle comment. On code "200" it flips the
 * comment's like flag and count in place, shows a toast and redraws that row.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.message.adapter.CircleCommentAdapter
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class CommentLikeCallBack(private val comment: NormalComment, private val adapter: CircleCommentAdapter, private val position: Int) : EasyCallBack<String>() {

    override fun onSuccess(t: String) {
        super.onSuccess(t)
        if (GsonKit.jsonToBean(t, BaseMessageBean::class.java).code == "200") {
            // The request toggles the like, so the local state flips from its current value: "0"
            // becomes "1" with the count plus one, and anything else goes back to "0" with the
            // count minus one.
            if (comment.userIsLike == "0") {
                comment.userIsLike = "1"
                comment.like += 1
                ToastUtils.show("已点赞")
            } else {
                comment.userIsLike = "0"
                comment.like -= 1
                ToastUtils.show("取消点赞")
            }
            // position is a data index, so the header count is added to reach the adapter row;
            // with one header, position 2 redraws row 3.
            adapter.notifyItemChanged(position + adapter.headerLayoutCount)
        }
    }
}
