package com.umeng.pro

import android.content.Context
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.IView
import me.valmetor.base.tools.app.TokenManager

/**
 * The actions of one moment of the square (tid, posted by userId) from its share panel: report it,
 * delete it, block its author, shield it.
 */
class PersonPresenter(view: IView, private val tid: String = "",private val userId:String= "") : BasePresenter2(view) {

    override fun report(context: Context) {
        ReportActivity.start(context, ReportBean("square", tid, userId))
    }

    override fun delete() {
        EasyHttp.post("square/delSquare")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("moment_delete", tid))
    }

    override fun block() {
        EasyHttp.get("user/blackuser")
            .params("tid", userId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("person_update", userId))
    }

    override fun shield() {
        EasyHttp.get("square/shield")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("moment_delete", tid))
    }
}
