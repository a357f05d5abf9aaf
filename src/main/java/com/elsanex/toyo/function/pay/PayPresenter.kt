/*
 * Fetches the price list for a membership type and starts a WeChat payment for it. startPay posts
 * to the payment endpoint chosen by type and parses the reply into PayBean. It then hands the
 * returned signing fields to JPay. When the payment succeeds, it refreshes the user and sends the
 * view message code 10. The presenter builds its own PayModel in init, but the calls in this class
 * go straight through EasyHttp.
 */
package com.elsanex.toyo.function.pay

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.professor.bean.PayBean
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

class PayPresenter(view: IView) : BasePresenter<PayModel>(view) {

    var type: String = ""

    init {
        model = PayModel()
    }


    /**
     * A GET request with type in the query string; the caller's callback receives the raw reply
     * and does the parsing.
     */
    fun requestVipPrice(type: String, simpleCallBack: SimpleCallBack<String>) {
        EasyHttp.get("pay/vipPrice?type=$type").execute(simpleCallBack)
    }


    fun startPay(info: String, type: String?) {
        val param: MutableMap<String, String> = HashMap()
        param["token"] = TokenManager.getInstance().token
        // Only "group_vip" maps to an endpoint, and it also adds month = 4 next to the token.
        val urlPrefix = when (type) {
            "group_vip" -> {
                param["month"] = "4"
                "pay/groupVipPay"
            }
            else -> ""
        }
        // The map is turned into EasyHttp params once, here, so every entry put above must already
        // be set.
        EasyHttp.post(urlPrefix).params(EasyHttpUtils.getParamsFromMap(param))
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }

                override fun onSuccess(result: String) {
                    val bean = GsonKit.jsonToBean(result, PayBean::class.java)
                    // A string code of "200" means success. Any other code shows the server's msg
                    // instead of paying. The !! throws if parsing produced null.
                    if (bean!!.code == "200") {
                        val wxBean = bean.data
                        // The view's context is read when the reply arrives, not when the request
                        // was sent.
                        val intance = JPay.getIntance(view.rxContext)
                        intance.toWxPay(
                            wxBean!!.appid,
                            wxBean.partnerid,
                            wxBean.prepayid,
                            wxBean.noncestr,
                            wxBean.timestamp,
                            wxBean.sign,
                            object : JPay.JPayListener {
                                override fun onPayCancel() {
                                    ToastUtils.show("")
                                }

                                override fun onPayError(error_code: Int, message: String) {
                                    ToastUtils.show("")
                                }

                                // Refreshes user info so the new membership shows, then sends code
                                // 10, which makes PayTypeActivity close itself.
                                override fun onPaySuccess() {
                                    ToastUtils.show("支付成功！已开通会员！")
                                    UserManager.getInstance().refreshUserInfo(false)
                                    view.updateView(getMessage(10, ""))
                                }

                            })
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            })
    }

}
