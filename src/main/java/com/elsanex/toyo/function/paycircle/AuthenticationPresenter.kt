/*
 * Sends the real name and ID number to the server for the data a face check needs, then asks
 * whether a given face-check order passed. Both calls post the stored login token and report to
 * the view through updateView: type 1 carries the face-check data and type 2 the server's message
 * once the order passed. A non-200 answer is shown as a toast. A null parse result ends the
 * callback with no view update.
 */
package com.elsanex.toyo.function.paycircle

import com.elsanex.toyo.function.paycircle.bean.FaceInformation
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * Real-name verification (IdentifyAuthenticationActivity): the real name and ID number go to the
 * server, which answers what the face check needs (message 1, a FaceCertifyInformation); once the
 * face check reports back, the server is asked whether that order passed (message 2 when it did).
 */
class AuthenticationPresenter(view: IView) : BasePresenter<Any>(view) {

    fun getFaceCertifyInfo(name: String, idNumber: String) {
        EasyHttp.post("user/getFaceId")
            .params("token", TokenManager.getInstance().token)
            .params("name", name)
            .params("id_card", idNumber)
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    // The loading indicator is hidden before parsing, so it goes away whatever the
                    // reply holds.
                    LoadingUtils.hideLoading()
                    val bean = GsonKit.jsonToBean(t, FaceInformation::class.java) ?: return
                    // Both a 200 code and non-null data are required; a 200 without data falls to
                    // the toast with the server's msg.
                    if (bean.code == 200 && bean.data != null) {
                        view.updateView(getMessage(1, bean.data))
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }

                override fun onError(e: ApiException?) {
                    // An error only hides the loading indicator; the view gets no message, so it
                    // never sees a type 1.
                    super.onError(e)
                    LoadingUtils.hideLoading()
                }
            })
    }

    fun queryCertifyResult(orderNo: String) {
        EasyHttp.post("user/faceResult")
            .params("token", TokenManager.getInstance().token)
            .params("order_no", orderNo)
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java) ?: return
                    // BaseMessageBean keeps code as a string, so it is compared with "200", unlike
                    // the numeric check in the face-data reply.
                    if (bean.code == "200") {
                        view.updateView(getMessage(2, bean.msg))
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            })
    }
}
