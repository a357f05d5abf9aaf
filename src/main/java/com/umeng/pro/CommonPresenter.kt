/*
 * Presenter behind user-list paging, VIP purchase, price lookup and profile navigation.
 * getUserList pages through CommonModel and sends the decoded users to the view. Both payVip
 * overloads post an order, then read the same reply twice: once as a base message for the status
 * code, and once as PayBean for the payment fields. JPay receives those fields and reports back
 * through a listener, which shows toasts, refreshes user info or posts an event, and finishes the
 * activity. The page counter is the only state kept between calls.
 */
package com.umeng.pro

import android.app.Activity
import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.UserBean
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.model.CommonModel
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.professor.bean.PayBean
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.business.pay.JPay.JPayListener
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class CommonPresenter(view: IView) : BasePresenter<CommonModel>(view){
    /**
     * Page counter shared by every getUserList call. It starts at 0, so the first request asks for
     * page 1, and nothing in this class resets it.
     */
    private var page = 0

    init {
        // The model is set in init, so it exists before any method calls it.
        model = CommonModel()
    }

    /**
     * 加载用户列表
     */
    fun getUserList(businessType: Int, reqMap: HashMap<String, String>) {
        // The counter is raised before the request is sent, so it still advances when a request
        // fails. For example, the third call always asks for page 3.
        page++
        model.getUserList(page, businessType, reqMap, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                // If decoding gives null, the view gets nothing and no toast is shown.
                val userBean =
                    GsonKit.jsonToBean<UserBean>(o, UserBean::class.java)
                if (userBean != null) {
                    // The code is compared as the integer 200 here, while the pay replies compare
                    // it as the string "200".
                    if (userBean.code == 200) {
                        view.updateView(getMessage(1, userBean.users))
                    } else {
                        ToastUtils.show(userBean.msg)
                    }
                }
            }
        })
    }

    /**
     * 开通vip
     */
    fun payVip(month: String, activity: Activity) {
        // This overload sends only token and month and always pays through WeChat.
        val reqMap: MutableMap<String, String> =
            HashMap()
        reqMap["token"] = TokenManager.getInstance().token
        reqMap["month"] = month
        EasyHttp.post("pay/vipPay").params(
            EasyHttpUtils.getParamsFromMap(reqMap)
        ).execute(object : SimpleCallBack<String>() {
            // Network and API failures only show the exception message.
            override fun onError(e: ApiException) {
                ToastUtils.show(e.message)
            }
            override fun onSuccess(s: String) {
                val baseBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (baseBean.code == "200") {
                    // The same reply text is decoded again, this time to read the WeChat order
                    // fields.
                    val payBean =
                        GsonKit.jsonToBean(s, PayBean::class.java)
                    val data = payBean.data
                    JPay.getIntance(activity).toWxPay(
                        data!!.appid,
                        data.partnerid,
                        data.prepayid,
                        data.noncestr,
                        data.timestamp,
                        data.sign,
                        object : JPayListener {
                            override fun onPayCancel() {
                                ToastUtils.show("支付取消")
                            }

                            override fun onPayError(i: Int, message: String) {
                                ToastUtils.show("支付失败！~$i,$message")
                            }

                            // On success, cached user info is refreshed so the new VIP state
                            // shows, then the calling activity closes.
                            override fun onPaySuccess() {
                                ToastUtils.show("支付成功！已开通会员！")
                                UserManager.getInstance().refreshUserInfo(false)
                                activity.finish()
                            }
                        })
                } else {
                    ToastUtils.show(baseBean.msg)
                }
            }
        })
    }

    /**
     * Picks the endpoint from vipType and the payment channel from payType. gid is sent only for
     * purchases that carry one, and it also decides what happens on success.
     */
    fun payVip(payType: String, vipType: String, month: String, gid: String? = null) {
        val reqMap: MutableMap<String, String> =
            HashMap()
        reqMap["token"] = TokenManager.getInstance().token
        reqMap["month"] = month
        reqMap["pay_type"] = payType
        if (gid != null) {
            reqMap["gid"] = gid
        }
        // Any vipType that is not listed, such as "xyz", falls through to "pay/CpVipPay".
        val type = when(vipType) {
            "jztj_vip" -> "pay/JztjVipPay"
            "tuodan_club_vip" -> "pay/TuoDanClubVipPay"
            "yuebu_club_vip" -> "pay/YuebuClubVipPay"
            else -> "pay/CpVipPay"
        }
        // bindToLifecycle stops delivery once the view's lifecycle ends, and observeOn moves the
        // handling to the main thread so toasts and JPay run on the UI thread.
        EasyHttpUtils
            .doPost(type, reqMap)
            .compose(view.rxContext.bindToLifecycle<String>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<String> {
                override fun accept(s: String) {
                    val baseBean = GsonKit.jsonToBean<BaseMessageBean>(s, BaseMessageBean::class.java)
                    // Two checks run in order: the base code first, then the PayBean code. Either
                    // one failing shows its message and stops.
                    if (baseBean.code != "200") {
                        ToastUtils.show(baseBean.msg)
                        return
                    }
                    val payBean = GsonKit.jsonToBean<PayBean>(s, PayBean::class.java)
                    if (payBean.code != "200") {
                        val msg = payBean.msg!!
                        ToastUtils.show(msg)
                        return
                    }
                    val data = payBean.data
                    // When data is null, nothing happens and no toast appears.
                    data?.let {
                        val jPayListener: JPayListener = object : JPayListener {
                            override fun onPayCancel() {
                                ToastUtils.show("已放弃支付")
                            }

                            override fun onPayError(i: Int, s: String?) {
                                ToastUtils.show("支付出错，请稍候再试")
                            }

                            override fun onPaySuccess() {
                                // Without gid, user info is refreshed. With gid, an empty string
                                // is posted under the tag "club_vip_opened" for subscribers of
                                // that tag.
                                if (gid == null) {
                                    UserManager.getInstance().refreshUserInfo(false)
                                } else {
                                    EventBus.getDefault().post("", "club_vip_opened")
                                }
                                ToastUtils.show("支付完成，已开通会员服务")
                                view.rxContext.finish()
                            }
                        }
                        // Only the exact value "wx" selects WeChat. Any other payType, for example
                        // "alipay", goes to Alipay with orderInfo.
                        if (payType == "wx") {
                            JPay.getIntance(view.rxContext).toWxPay(data.appid, data.partnerid, data.prepayid, data.noncestr, data.timestamp, data.sign, jPayListener)
                        } else {
                            JPay.getIntance(view.rxContext).toAliPay(data.orderInfo, jPayListener)
                        }
                    }
                }
            }, Consumer<Throwable> { ToastUtils.show("支付出错，请稍候再试") })
    }

    fun getPayType(type: String,simpleCallBack: SimpleCallBack<String>) {
        // type is placed into the query string as given, and the caller's callback receives the
        // reply.
        EasyHttp.get("pay/vipPrice?type=${type}").execute(simpleCallBack)
    }
	
	    fun toPersonHomeInfoActivity(uid: String) {
        val intent =
            Intent(this.view.rxContext, UserProfileActivity::class.java)
        // The profile screen reads the user id from the extra "extra_user_uid".
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }
}
