package com.umeng.pro

import android.content.Context
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * The share panel's actions on one moment (a "dynamic": tid, by userId): report it, delete it,
 * block its author or shield it. tid and userId default to empty.
 *
 * A deleted moment is announced with the "moment_delete" event (its tid), which the lists that
 * show it (profile, my moments, friend moments) answer by removing the row; a shielded one with
 * "moment_shield" and a blocked author with "user_black" (the uid).
 */
class EventDetailPresenter(view: IView, private val tid: String = "", private val userId: String = "") : BasePresenter2(view) {

    private val model = SquareModel3()

    /** Report: opens the report screen for this moment. */
    override fun report(context: Context) {
        ReportActivity.start(context, ReportBean("dynamic", tid, userId))
    }

    /** Delete (own moment): square/delSquare; "200" posts "moment_delete". */
    override fun delete() {
        model.deleteSquare(tid, ResultCallBack { EventBus.getDefault().post(tid, "moment_delete") })
    }

    /** Block the author: user/blackuser. */
    override fun block() {
        model.blackUser(userId, ResultCallBack { EventBus.getDefault().post(userId, "user_black") })
    }

    /** Shield the moment: square/shield. */
    override fun shield() {
        model.shieldSquare("thread", tid, ResultCallBack { EventBus.getDefault().post(tid, "moment_shield") })
    }

    /** Toasts the server's message; runs [onOk] when the code is "200". */
    private class ResultCallBack(private val onOk: () -> Unit) : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
            if (bean.code == "200") onOk()
            ToastUtils.show(bean.msg)
        }
    }
}
