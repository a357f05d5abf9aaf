/*
 * Drives the club membership screens: it starts three paid upgrades, loads paged history lists,
 * fetches membership info and text, submits applications, and checks whether the user's profile is
 * complete. Each model-backed request ends in a SimpleCallBack that first parses the raw JSON as
 * BaseMessageBean to read its code. On "200" it parses the same text again as a specific bean and
 * hands the data to the view through updateView with a small integer message code. A "444" code
 * logs the user out, opens account verification and backs out of the current screen. The three
 * payment methods post the token plus a level or month, pass the returned order fields to JPay,
 * and react to cancel, error or success.
 */
package com.umeng.pro

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.old.cpinvite.CpInviteActivity
import com.elsanex.toyo.function.professor.bean.PayBean
import com.elsanex.toyo.function.vipclub.view.PayClubVipActivity
import com.elsanex.toyo.function.vipclub.view.PersonInfoActivity
import com.elsanex.toyo.function.vipclub.view.VipClubInfoActivity
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.elsanex.toyo.function.pay.PayModel
import com.elsanex.toyo.function.vipclub.model.ApplyHistoryInfo
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class VipPresenter(view: IView) : BasePresenter<PayModel>(view) {

    /**
     * Page number shared by initPushHistory and initHistory; a refresh resets it to 1, and every
     * other call moves it forward before the request is sent.
     */
    private var page = 1

    init {
        // The model must exist before any method runs, since every request except the three
        // payments and getPayType goes through it.
        model = PayModel()
    }

    /**
     * Opens the club payment screen, then calls onBackPressed so the current screen is left behind
     * it.
     */
    fun startOpenPayClub(){
        startActivity(Intent(view.rxContext,PayClubVipActivity::class.java))
        view.rxContext.onBackPressed()
    }

    /**
     * Levels "1", "2" and "3" map to fixed tier labels; any other value falls through to the
     * template, so "5" gives "5级会员" and null gives "null级会员".
     */
    fun getTypeName(level: String?): String {
        return when (level) {
            "1" -> {
                "金牌会员"
            }
            "2" -> {
                "铂金会员"
            }
            "3" -> {
                "钻石会员"
            }
            else -> {
                "${level}级会员"
            }
        }
    }

    /**
     * Buys a club membership for the given level. The answer is parsed as PayBean; on "200" its
     * order fields go to JPay. After a successful payment the user info is refreshed, the view
     * gets message code 10, and checkIsCpUser(true) decides which club screen opens next.
     */
    fun startPay(level: String){
        val params = HashMap<String, String>()
        val token = TokenManager.getInstance().token
        params["token"] = token
        params["level"] = level
        EasyHttp.post("pay/clubVipPay")
            .params(EasyHttpUtils.getParamsFromMap(params))
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    // A response that does not parse to a PayBean makes the !! throw inside the
                    // callback.
                    val payBean = GsonKit.jsonToBean(s, PayBean::class.java)!!
                    if (payBean.code == "200") {
                        val data = payBean.data
                        // data!! on the first argument throws if the code is "200" but data is
                        // missing; the later fields then use data without further checks.
                        JPay.getIntance(view.rxContext).toWxPay(
                            data!!.appid,
                            data.partnerid,
                            data.prepayid,
                            data.noncestr,
                            data.timestamp,
                            data.sign, object : JPay.JPayListener {
                                override fun onPayCancel() {
                                    ToastUtils.show("支付取消")
                                }

                                override fun onPayError(i: Int, message: String) {
                                    ToastUtils.show("支付失败！$message")
                                }

                                override fun onPaySuccess() {
                                    ToastUtils.show("支付成功，已开通此服务")
                                    UserManager.getInstance().refreshUserInfo(false)
                                    // Message code 10, with an empty payload, is sent only from
                                    // the success paths of the three payment methods.
                                    view.updateView(getMessage(10,""))
                                    checkIsCpUser(true)
                                }

                            }
                        )
                    } else {
                        ToastUtils.show(payBean.msg!!)
                    }
                }

                // Request failures show the error message; a non-"200" code reaches the user
                // through msg, which must be non-null.
                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }

            })

    }

    /**
     * Same flow as startPay but posts month to pay/friendsVipPay; success skips the profile check
     * and posts an EventBus event instead.
     */
    fun startPayFriendMoment(month: String){
        val params = HashMap<String, String>()
        val token = TokenManager.getInstance().token
        params["token"] = token
        params["month"] = month
        EasyHttp.post("pay/friendsVipPay")
            .params(EasyHttpUtils.getParamsFromMap(params))
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    val payBean = GsonKit.jsonToBean(s, PayBean::class.java)!!
                    if (payBean.code == "200") {
                        val data = payBean.data
                        JPay.getIntance(view.rxContext).toWxPay(
                            data!!.appid,
                            data.partnerid,
                            data.prepayid,
                            data.noncestr,
                            data.timestamp,
                            data.sign, object : JPay.JPayListener {
                                override fun onPayCancel() {
                                    ToastUtils.show("支付取消")
                                }

                                override fun onPayError(i: Int, message: String) {
                                    ToastUtils.show("支付失败！$message")
                                }

                                override fun onPaySuccess() {
                                    ToastUtils.show("支付成功，已开通此服务")
                                    UserManager.getInstance().refreshUserInfo(false)
                                    view.updateView(getMessage(10,""))
                                    // The tag string is posted as payload; subscribers listen by the
                                    // "cp_friend_moment_vip" tag.
                                    EventBus.getDefault().post("cp_friend_moment_vip","cp_friend_moment_vip")
                                }

                            }
                        )
                    } else {
                        ToastUtils.show(payBean.msg!!)
                    }
                }

                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }

            })
    }

    /**
     * Posts month to pay/inviteVipPay. Unlike the other two payments, fields are read with safe
     * calls, so a "200" answer without data hands nulls to toWxPay rather than throwing here.
     */
    fun startPayInvite(month: String){
        val params = HashMap<String, String>()
        val token = TokenManager.getInstance().token
        params["token"] = token
        params["month"] = month
        EasyHttp.post("pay/inviteVipPay")
            .params(EasyHttpUtils.getParamsFromMap(params))
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(s: String) {
                    val payBean = GsonKit.jsonToBean(s, PayBean::class.java)!!
                    if (payBean.code == "200") {
                        val data = payBean.data
                        JPay.getIntance(view.rxContext).toWxPay(
                            data?.appid,
                            data?.partnerid,
                            data?.prepayid,
                            data?.noncestr,
                            data?.timestamp,
                            data?.sign, object : JPay.JPayListener {
                                override fun onPayCancel() {
                                    ToastUtils.show("支付取消")
                                }

                                override fun onPayError(i: Int, message: String) {
                                    ToastUtils.show("支付失败！$message")
                                }

                                override fun onPaySuccess() {
                                    ToastUtils.show("支付成功，已开通此服务")
                                    UserManager.getInstance().refreshUserInfo(false)
                                    view.updateView(getMessage(10,""))

                                    // After a successful invite payment the invite screen opens
                                    // with a park_id extra, then the "cp_invite_vip" event is
                                    // posted, again with the tag as its payload.
                                    startActivity(Intent(view.rxContext,CpInviteActivity::class.java).apply {
                                        putExtra("park_id","")
                                    })
                                    EventBus.getDefault().post("cp_invite_vip","cp_invite_vip")
                                }

                            }
                        )
                    } else {
                        ToastUtils.show(payBean.msg!!)
                    }
                }

                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }

            })
    }


    /**
     * The type is placed into the query string by interpolation, and the raw response goes
     * straight to the caller's callback; nothing is parsed here.
     */
    fun getPayType(type: String,simpleCallBack: SimpleCallBack<String>){
        EasyHttp.get("pay/vipPrice?type=$type")
            .execute(simpleCallBack)
    }

    /**
     * Loads the recommendation log. A refresh asks for page 1 and sends message code 0; a later
     * call sends code 1, so the view can tell a new list from an appended one. Example: after a
     * refresh, two load-more calls ask for pages 2 and 3; if the second fails, page drops back to
     * 2 and the next call asks for 3 again.
     */
    fun initPushHistory(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            // The page advances before the request is sent and steps back if the request
            // fails, so each non-refresh call asks for the next page not yet loaded.
            page++
        }
        model.getClubRecommendLog(page.toString(), object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                // The body is parsed twice, once as BaseMessageBean for the code and then as
                // PushHitstoryInfo for the data; a null first parse makes the !! throw.
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (baseMessageBean.code == "200") {
                    val historyBean = GsonKit.jsonToBean(t, PushHitstoryInfo::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(0, historyBean?.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(1, historyBean?.data))
                    }
                } else if (baseMessageBean.code == "444") {
                    // loginOut runs before accountVerify, and the screen closes last; every "444"
                    // branch in this presenter follows this order.
                    UserManager.getInstance().loginOut()
                    UserManager.getInstance().accountVerify(view.rxContext)
                    view.rxContext.onBackPressed()
                }
            }

            // On a network failure the list stays as it was and the same page is asked for again.
            override fun onError(e: ApiException?) {
                if (!isRefresh) page--
            }

        })
    }

    /**
     * Fetches the user's club membership info and sends it with message code 0; request failures
     * are ignored, so the view keeps whatever it showed.
     */
    fun initVipInfo() {
        model.getUserVipInfo(object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (baseMessageBean.code == "200") {
                    val userClubVipInfo = GsonKit.jsonToBean(t, UserClubVipInfoBean::class.java)
                    view.updateView(getMessage(0, userClubVipInfo.data))
                } else if (baseMessageBean.code == "444") {
                    UserManager.getInstance().loginOut()
                    UserManager.getInstance().accountVerify(view.rxContext)
                    view.rxContext.onBackPressed()
                }
            }

            override fun onError(e: ApiException?) {}

        })
    }

    /**
     * Loads the club application log, paging like initPushHistory through the same page field, so
     * calling both methods on one presenter moves one shared counter.
     */
    fun initHistory(type: String, isRefresh: Boolean) {
        //默认按 offline 处理
        val types = when (type) {
            "offline" -> {
                "1"
            }
            "online" -> {
                "2"
            }
            else -> {
                "1"
            }
        }
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        // "offline" is sent as "1" and "online" as "2"; for example, initHistory("online", false)
        // right after a refresh asks for type "2", page "2".
        model.getClubApplyLog(types, page.toString(), object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (baseMessageBean.code == "200") {
                    val pushHistoryBean = GsonKit.jsonToBean(t, ApplyHistoryInfo::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(0, pushHistoryBean?.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(1, pushHistoryBean?.data))
                    }
                } else if (baseMessageBean.code == "444") {
                    UserManager.getInstance().loginOut()
                    UserManager.getInstance().accountVerify(view.rxContext)
                    view.rxContext.onBackPressed()
                }
            }

            // On a network failure the same page is asked for again.
            override fun onError(e: ApiException?) {
                if (!isRefresh) page--
            }

        })
    }

    /**
     * Levels "1" and "2" get their own drawables; "3", null and every other value get the same
     * one.
     */
    fun getTypeIcon(club_level: String?): Int {
        return when (club_level) {
            "1" -> {
                R.drawable.icon_huangjin
            }
            "2" -> {
                R.drawable.icon_baijin
            }
            "3" -> {
                R.drawable.icon_zuanshi
            }
            else -> {
                R.drawable.icon_zuanshi
            }
        }
    }

    /**
     * Fetches the club text for type and sends only its content with message code 1; request
     * failures are ignored.
     */
    fun getClubText(type: String) {
        model.getClubVipText(type, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (baseMessageBean.code == "200") {
                    val userClubVipInfo = GsonKit.jsonToBean(t, VipInfoBean::class.java)
                    view.updateView(getMessage(1, userClubVipInfo.data.content))
                } else if (baseMessageBean.code == "444") {
                    UserManager.getInstance().loginOut()
                    UserManager.getInstance().accountVerify(view.rxContext)
                    view.rxContext.onBackPressed()
                }
            }

            override fun onError(e: ApiException?) {}

        })
    }

    /**
     * Submits an application only when EmptyUtils reports text as non-empty; otherwise a prompt
     * toast asks the user to explain, and nothing is sent.
     */
    fun commitApply(type: String, text: String?) {
        if (EmptyUtils.isNotEmpty(text)) {
            model.applyClub(type, text, object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                    if (baseMessageBean.code == "200") {
                        // On "200" the screen closes and on "444" the logout path runs; in both
                        // cases, and for any other code, msg is shown afterwards.
                        view.rxContext.onBackPressed()
                    } else if (baseMessageBean.code == "444") {
                        UserManager.getInstance().loginOut()
                        UserManager.getInstance().accountVerify(view.rxContext)
                        view.rxContext.onBackPressed()
                    }
                    ToastUtils.show(baseMessageBean.msg)
                }

                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }
            })
        } else {
            ToastUtils.show("为了更好服务，请您说明情况~")
        }
    }

    /**
     * Checks whether both profile parts are complete. When matchInfo and personInfo are both "1",
     * the club info screen opens whatever isGo is. Otherwise isGo true opens PersonInfoActivity
     * with extra_event_type "push", and isGo false only shows a toast naming the missing part,
     * personal info first. Example: personInfo "1", matchInfo "0", isGo false gives the match info
     * toast.
     */
    fun checkIsCpUser(isGo: Boolean) {
        model.getCpUserStatus(object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)!!
                if (baseMessageBean.code == "200") {
                    val needInfo = GsonKit.jsonToBean(t, NeedInfoBean::class.java)
                    val data = needInfo.data
                    // Only the exact string "1" counts as complete; null or any other value leads
                    // to the else branch.
                    if (data.matchInfo == "1" && data.personInfo == "1") {
                        startActivity(Intent(view.rxContext,VipClubInfoActivity::class.java))
                    } else {
                        if (isGo){
                            startActivity(Intent(view.rxContext,PersonInfoActivity::class.java).apply {
                                putExtra("extra_event_type","push")
                            })
                        }else{
                            if (data.personInfo != "1"){
                                ToastUtils.show("请完善个人资料~")
                            }else if (data.matchInfo != "1") {
                                ToastUtils.show("请完善匹配资料~")
                            }
                        }
                    }

                } else if (baseMessageBean.code == "444") {
                    UserManager.getInstance().loginOut()
                    UserManager.getInstance().accountVerify(view.rxContext)
                    view.rxContext.onBackPressed()
                }
            }

            // Request failures show the error message, unlike the fetch methods above, which stay
            // silent.
            override fun onError(e: ApiException) {
                ToastUtils.show(e.message)
            }

        })
    }

}
