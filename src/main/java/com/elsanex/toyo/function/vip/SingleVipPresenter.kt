/*
 * Fetches the single VIP's info and its payment orders through one shared helper, ask, which sends
 * a GET with the token, parses the JSON envelope and hands only a successful payload to the
 * caller.
 */
package com.elsanex.toyo.function.vip

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.SingleVipBean
import me.valmetor.base.tools.app.TokenManager
import unnamed.AliData
import unnamed.WechatData

/**
 * The envelope of every reply here: code 200 with data means success, and msg is shown otherwise.
 */
internal class Answer<T>(val code: String?, val msg: String?, val data: T?)

/**
 * type is an anonymous TypeToken so Gson sees the full Answer<T> type that erasure hides at
 * runtime. Null parameter values are sent as empty strings. onOk runs only for code 200 with
 * non-null data; any other reply, including a body Gson turns into null, toasts msg.
 */
internal fun <T> BasePresenter<*>.ask(route: String, params: Map<String, String?>, type: TypeToken<Answer<T>>, onOk: (T) -> Unit) {
    val call = EasyHttp.get(route).params("token", TokenManager.getInstance().token)
    params.forEach { (k, v) -> call.params(k, v ?: "") }
    call.execute(object : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val answer: Answer<T>? = Gson().fromJson(result, type.type)
            val data = answer?.data
            if (answer?.code == "200" && data != null) onOk(data) else ToastUtils.show(answer?.msg)
        }
    })
}

/** The single VIP's state, prices and texts for SingleVipActivity (message 1, a SingleVipBean). */
class SingleVipPresenter(view: IView) : BasePresenter<Any>(view) {
    fun loadVipInfo() {
        ask("Audio/getVipInfo", emptyMap(), object : TypeToken<Answer<SingleVipBean>>() {}) {
            view.updateView(getMessage(1, it))
        }
    }
}

/** Orders for a single-VIP term of [month] months: 1 a WeChat order (WechatData), 2 an Alipay order (AliData). */
class SingleVipPayPresenter(view: IView) : BasePresenter<Any>(view) {
    fun wechatPay(month: String?) {
        ask("Audio/vipPay", mapOf("month" to month, "pay_type" to "wechat"), object : TypeToken<Answer<WechatData>>() {}) {
            view.updateView(getMessage(1, it))
        }
    }

    fun aliPay(month: String?) {
        ask("Audio/vipPay", mapOf("month" to month, "pay_type" to "alipay"), object : TypeToken<Answer<AliData>>() {}) {
            view.updateView(getMessage(2, it))
        }
    }
}
