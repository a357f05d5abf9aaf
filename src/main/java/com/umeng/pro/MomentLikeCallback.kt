/*
 * Applies a like toggle reply to a moment row: after a non-null reply with code "200" it flips the
 * NormalComment's userIsLike between "0" and "1", shifts like by one to match, shows a toast and
 * redraws only the row at position.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.event.adapter.MediaMomentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class MomentLikeCallback(
        private val comment: NormalComment,
        private val adapter: MediaMomentAdapter,
        private val position: Int
) : EasyCallBack<String>() {

    override fun onSuccess(o: String) {
        super.onSuccess(o)
        val bean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
        if (bean != null) {
            // Failure codes show the server message and return before any state changes.
            if (bean.code != "200") {
                ToastUtils.show(bean.msg)
                return
            }
            if (comment.userIsLike == "0") {
                comment.userIsLike = "1"
                comment.like ++
                ToastUtils.show("已点赞")
            } else {
                comment.userIsLike = "0"
                comment.like--
                ToastUtils.show("取消点赞")
            }
            adapter.notifyItemChanged(position)
        }
    }
}
