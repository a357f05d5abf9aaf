/*
 * Applies a like toggle on a reply, but unlike the comment and moment callbacks it reads the new
 * like status and count from the server's data rather than flipping them locally, then redraws a
 * row.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventLikeInfo
import com.elsanex.toyo.function.event.bean.EventReplyBean
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class ReplyLikeCallback(
    private val msg: EventReplyBean.MsgBean?,
    private val adapter: CommentReplyAdapter,
    private val position: Int
) : EasyCallBack<String>() {

    override fun onSuccess(t: String) {
        super.onSuccess(t)
        val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
        if (bean.code == "200") {
            val info = GsonKit.jsonToBean(t, EventLikeInfo::class.java)
            // A null msg skips both updates, yet the row is still refreshed.
            msg?.userIsLike = info.data.like_status
            msg?.like = info.data.like_num
            adapter.notifyItemChanged(position + 1)
        }
        // The server message is shown for success and failure codes alike.
        ToastUtils.show(bean.msg)
    }
}
