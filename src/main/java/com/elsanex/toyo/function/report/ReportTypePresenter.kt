/*
 * Reasons come from local string arrays, not from the server. A submit sends the signed-in token
 * with the report fields, and a flag ignores repeat taps until an answer or an error arrives.
 */
package com.elsanex.toyo.function.report

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BaseModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * 举报：举报理由（举报用户与举报内容各一组）和提交举报（report/addReport）。
 * 回给 view 的消息 1：理由列表 / 提交成功后的提示
 */
class ReportTypePresenter(view: IView) : BasePresenter<BaseModel>(view) {

    fun loadReportTypes(reportType: String?) {
        // Only "user" picks the user reasons; null or any other value falls back to the content
        // reasons.
        val reasons = if (reportType == "user") R.array.people_report_user_reasons else R.array.people_report_content_reasons
        view.updateView(getMessage(1, view.rxContext.resources.getStringArray(reasons).toList()))
    }

    /** 一次举报从发出到有回应之间为 true，其间再点提交不会再发一次 */
    private var submitting = false

    /**
     * type 是举报的场景（ReportBean.reportLocation），reason 是选的理由；img 是已上传的图片地址，没有就不传
     */
    fun submitReport(type: String, reason: String, tid: String, tuid: String, content: String, img: String?) {
        if (submitting) return
        submitting = true
        val request = EasyHttp.post("report/addReport")
            .params("token", TokenManager.getInstance().token)
            .params("type", type)
            .params("reason", reason)
            .params("tid", tid)
            .params("tuid", tuid)
            .params("content", content)
        // A null img leaves the parameter out entirely rather than sending an empty value.
        img?.let { request.params("img", it) }
        request.execute(object : EasyCallBack<String>() {
            override fun onError(e: ApiException) {
                // Clearing the flag on error as well lets the user retry; no message is shown
                // here.
                submitting = false
            }

            override fun onSuccess(result: String) {
                submitting = false
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                // Any code other than "200", or a reply that could not be parsed, goes to the
                // toast branch.
                if (bean?.code == "200") {
                    view.updateView(getMessage(1, bean.msg))
                } else {
                    ToastUtils.show(bean?.msg)
                }
            }
        })
    }
}
