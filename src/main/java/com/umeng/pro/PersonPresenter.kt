package com.umeng.pro

import android.content.Context
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * The actions of one moment of the square (tid, posted by userId) from its share panel: report it,
 * delete it, block its author, shield it.
 */
class PersonPresenter(view: IView, private val tid: String = "",private val userId:String= "") : BasePresenter2(view) {

    override fun onAttach(context: Context) {
        ReportActivity.start(context, ReportBean("square", tid, userId))
    }

    override fun onDetach() {
        EasyHttp.post("square/delSquare")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("moment_delete", tid))
    }

    override fun onResume() {
        EasyHttp.get("user/blackuser")
            .params("tid", userId)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("person_update", userId))
    }

    override fun onPause() {
        EasyHttp.get("square/shield")
            .params("tid", tid)
            .params("token", TokenManager.getInstance().token)
            .execute(ResultCallBack("moment_delete", tid))
    }

    /**
     * Toasts the server's message; on "200" tells the screens showing the content (tag, id).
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
