package com.elsanex.toyo.function.audio.comment

import android.content.Context
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.umeng.pro.BasePresenter2
import com.umeng.pro.ResultCallBack
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.IView
import me.valmetor.base.tools.app.TokenManager

/**
 * The share panel's actions on one reply to an audio comment ([id], written by [uid]; [type] is the
 * report's kind, "audio_reply"): report it, delete it, block its author, shield it. A deleted or
 * shielded reply leaves the screens through "moment_delete", a blocked author through
 * "person_update".
 */
class ShareCallback(view: IView, private val id: String, private val uid: String, private val type: String) : BasePresenter2(view) {

    override fun report(context: Context) {
        ReportActivity.start(context, ReportBean(type, id, uid))
    }

    override fun delete() {
        EasyHttp.get("Audio/delReply")
            .params("reply_id", id)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("moment_delete", id))
    }

    override fun block() {
        EasyHttp.get("user/blackuser")
            .params("tid", uid)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("person_update", uid))
    }

    override fun shield() {
        EasyHttp.get("Audio/shieldReply")
            .params("reply_id", id)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("moment_delete", id))
    }
}
