package com.umeng.pro

import android.content.Context
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.IView
import me.valmetor.base.tools.app.TokenManager

/**
 * The actions of one circle post (commentId, written by userId) from its share panel: report it,
 * delete it, block its author, shield it. Both ids default to empty strings.
 */
class CommentActionPresenter(view: IView, private val commentId: String = "", private val userId: String = "") : BasePresenter2(view) {
    override fun report(context: Context) {
        ReportActivity.start(context, ReportBean("event_comm", commentId, userId))
    }

    override fun delete() {
        EasyHttp.get("TuBu/delCircleComment")
            .params("comment_id", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("circle_moment_delete", commentId))
    }

    override fun block() {
        EasyHttp.get("user/blackuser")
            .params("tid", userId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("person_update", userId))
    }

    override fun shield() {
        EasyHttp.get("TuBu/Shield")
            .params("type", "comment")
            .params("tid", commentId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("circle_moment_delete", commentId))
    }
}
