package com.umeng.pro

import android.content.Context
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * The actions of one circle post (commentId, written by userId) from its share panel: report it,
 * delete it, block its author, shield it. Both ids default to empty strings.
 */
class CommentActionPresenter(view: IView, private val commentId: String = "", private val userId: String = "") : BasePresenter2(view) {
    override fun onAttach(context: Context) {
        ReportActivity.start(context, ReportBean("event_comm", commentId, userId))
    }

    override fun onDetach() {
        EasyHttp.get("TuBu/delCircleComment")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("circle_moment_delete", commentId))
    }

    override fun onResume() {
        EasyHttp.get("user/blackuser")
            .params("tid", userId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("person_update", userId))
    }

    override fun onPause() {
        EasyHttp.get("TuBu/Shield")
            .params("type", "comment")
            .params("tid", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("circle_moment_delete", commentId))
    }

    /**
     * Toasts the server's message; on "200" tells the screens showing the post (tag, id).
     */
    private class ResultCallBack(private val tag: String, private val id: String) : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
            if (bean.code == "200") {
                EventBus.getDefault().post(id, tag)
            }
            ToastUtils.show(bean.msg)
        }
    }
}
