/*
 * Turns SquareModel callbacks into view updates, toasts and screen changes for lists of moments.
 * Each network method passes an EasyCallBack to the model and parses the JSON reply with GsonKit.
 * When the code is not 200, it shows the server msg; otherwise it hands a message code and a
 * payload to view.updateView through getMessage. The page counter and businessType are shared
 * state: list loads reset or advance page, and businessType sets both the model mode and the tag
 * used by the dialog and the popup. Both of those read businessType when opened, so
 * setBusinessType must run first for them to use a type other than 1.
 */
package com.umeng.pro

import android.content.Intent
import android.view.View
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.old.cp.bean.FilterTypeBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.professor.bean.PayBean
import com.elsanex.toyo.function.main.squre.bean.ShareInfo
import com.elsanex.toyo.function.main.squre.pop.MomentMorePopup
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.elsanex.toyo.function.tubufriend.bean.TubuFriendMoment
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog
import com.elsanex.toyo.function.webpage.WebPageActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import com.zhouyou.http.exception.ApiException

class CommonPresenter2(view: IView) : BasePresenter<SquareModel>(view) {

    /**
     * These are the message codes the view receives; the payload beside each one is a moment list,
     * a type list or an empty string.
     */
    companion object {
        const val MESSAGE_REFRESH = 1
        const val MESSAGE_LOAD_MORE = 2
        const val MESSAGE_DELETE = 3
    }

    init {
        // The model is created here, so every request method can use it right after construction.
        model = SquareModel()
    }

    /**
     * Refresh sets the page counter to 1, and each load-more or filter call adds one; it starts at
     * 0, so a first non-refresh call yields 1.
     */
    private var page = 0
    /**
     * This is kept so dismissMatchTypeDialog can close the last dialog shown; it stays null until
     * showMatchTypeDialog runs.
     */
    private var matchTypeDialog: MatchTypeDialog? = null
    private fun showMatchTypeDialog(tid: String) {
        // The dialog is built from the current businessType and the moment tid, and the held
        // reference is replaced on each call.
        matchTypeDialog = MatchTypeDialog.newInstance(businessType, tid)
        matchTypeDialog?.show(view.rxContext.supportFragmentManager, "MatchTypeDialog")
    }

    /**
     * Publishes content under typeId. A string code "200" reports MESSAGE_REFRESH; a non-200 reply
     * or an error shows a toast and reports MESSAGE_LOAD_MORE, both with an empty payload.
     */
    fun postMoment(typeId: Int, content: String) {
        model.insertSquare(typeId, content, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val d = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                // A reply that does not parse into a bean produces no view update at all.
                if (d != null) {
                    if (d.code == "200") {
                        view.updateView(getMessage(MESSAGE_REFRESH, ""))
                    } else {
                        ToastUtils.show(d.msg)
                        view.updateView(getMessage(MESSAGE_LOAD_MORE, ""))
                    }
                }

            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // A null exception or null message shows an empty toast instead of throwing.
                ToastUtils.show(e?.message ?: "")
                view.updateView(getMessage(MESSAGE_LOAD_MORE, ""))
            }

        })
    }

    /**
     * 获取发布的动态
     */
    fun getMyMatchMoment(isRefresh: Boolean) {
        // Refresh restarts at page 1; otherwise the counter advances, so page 1 becomes 2.
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getMySquare(object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val d = GsonKit.jsonToBean(s, TubuFriendMoment::class.java)
                if (d != null) {
                    // TubuFriendMoment has a numeric code, unlike the string code of
                    // BaseMessageBean, so it is compared with 200 as an Int.
                    if (d.code != 200) {
                        ToastUtils.show(d.msg)
                        // The early return means a failed page leaves the list as it was, and no
                        // message is sent.
                        return
                    }
                    // The isRefresh value captured at call time picks the code, which tells the
                    // view to replace or append the moments.
                    if (isRefresh) {
                        view.updateView(getMessage(MESSAGE_REFRESH, d.moments))
                    } else {
                        view.updateView(getMessage(MESSAGE_LOAD_MORE, d.moments))
                    }
                }
            }

        })
    }

    /**
     * 获取发布的动态
     */
    fun getMyMoments(isRefresh: Boolean) {

        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getMyPaySquare(object : EasyCallBack<String>() {
            // This override only delegates to the base callback and adds no toast or view update.
            override fun onError(np: ApiException?) {
                super.onError(np)
            }

            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val d = GsonKit.jsonToBean(s, TubuFriendMoment::class.java)
                if (d != null) {
                    if (d.code != 200) {
                        ToastUtils.show(d.msg)
                        return
                    }
                    if (isRefresh) {
                        view.updateView(getMessage(MESSAGE_REFRESH, d.moments))
                    } else {
                        view.updateView(getMessage(MESSAGE_LOAD_MORE, d.moments))
                    }
                }
            }
        })

    }

    /**
     * 根据type来获取不同type的动态
     */
    fun getMoments(typeId: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        // Of the list loaders, only this call sends page to the model, together with typeId.
        model.getSquare(typeId, page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val d = GsonKit.jsonToBean(s, TubuFriendMoment::class.java)
                if (d != null) {
                    if (d.code != 200) {
                        ToastUtils.show(d.msg)
                        return
                    }
                    if (isRefresh) {
                        view.updateView(getMessage(MESSAGE_REFRESH, d.moments))
                    } else {
                        view.updateView(getMessage(MESSAGE_LOAD_MORE, d.moments))
                    }
                }
            }

        })
    }

    fun getFilterMoments(favorType: String?) {
        // Filtering advances page, yet the result is always sent as MESSAGE_REFRESH.
        page++
        model.searchSquare(favorType, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val d = GsonKit.jsonToBean(s, TubuFriendMoment::class.java)
                if (d != null) {
                    if (d.code != 200) {
                        ToastUtils.show(d.msg)
                        return
                    }
                    view.updateView(getMessage(MESSAGE_REFRESH, d.moments))
                }
            }

        })
    }

    /**
     * Any value other than 1 selects the yuebu_square tag in showPopMore.
     */
    private var businessType = 1//1是交友，2是约伴

    fun getMatchFilterType() {
        model.getFavorType(object : EasyCallBack<String>() {
            // Unlike the other callbacks, this one skips super.onSuccess and the code check, and
            // it sends data.types under MESSAGE_REFRESH.
            override fun onSuccess(t: String) {
                val data = GsonKit.jsonToBean(t, FilterTypeBean::class.java)
                view.updateView(getMessage(MESSAGE_REFRESH, data.types))
            }
        })
    }

    /**
     * 跳转用户资料页
     * @param uid
     */
    fun toUserProfileActivity(uid: String) {
        // The profile screen gets the uid under the extra_user_uid key.
        startActivity(
            Intent(
                view.rxContext,
                UserProfileActivity::class.java
            ).putExtra("extra_user_uid", uid)
        )
    }

    /*交友 1 约伴 2*/
    fun setBusinessType(businessType: Int) {
        this.businessType = businessType
        // The model gets the same value, so its requests match the mode the presenter uses for the
        // dialog and the popup.
        model.setMode(businessType)
    }

    /**
     * 删除发布的动态tid
     */
    fun delMoment(tid: String) {
        model.delSquare(tid, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                val d = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
                if (d != null) {
                    // On a string code of "200", MESSAGE_DELETE is sent with an empty payload, so
                    // the tid is not passed back to the view.
                    if (d.code != "200") {
                        ToastUtils.show(d.msg)
                        return
                    }
                    view.updateView(getMessage(MESSAGE_DELETE, ""))
                }
            }
        })
    }

    /**
     * The parameter named view shadows the presenter's view property, so view.id here is the
     * clicked child; ids other than the three below do nothing.
     */
    fun onItemChildClick(view: View, item: Moment) {
        when (view.id) {
            R.id.tvStatus -> {
                showMatchTypeDialog(item.tid)
            }
            R.id.tvDelete -> {
                delMoment(item.tid)
            }
            R.id.ibMore -> {
                showPopMore(item)
            }
        }
    }

    private fun showPopMore(item: Moment) {
        // The popup opens only when accountVerify returns true for the current context.
        if (UserManager.instance.accountVerify(view.rxContext)) {
            // The tag works like this: businessType 1 gives "jiaoyou_square", and 2 or any other
            // value gives "yuebu_square". The follow flag is true only when isFollow equals 1.
            val dialog = MomentMorePopup(
                view.rxContext,
                if (businessType == 1) "jiaoyou_square" else "yuebu_square"
                ,
                item.tid,
                item.uid,
                item.isFollow == 1,
                ShareInfo(null, null, null, null)
            )
            dialog.showPopupWindow()
            dialog.isFocusable = true
        }

    }

    fun payMatchService(jid: String, promoteCount: String, payType: String) {
        // The payType "ttb" pays through matchGoldPay and then posts a balance-change event; every
        // other value goes through matchPay and an external payment channel.
        if (payType == "ttb") {
            model?.matchGoldPay(jid, promoteCount, object : EasyCallBack<String>() {
                override fun onSuccess(s: String?) {
                    super.onSuccess(s)
                    if (s != null) {
                        val d = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                        if (d.code != "200") {
                            ToastUtils.show(d.msg)
                            return
                        }else{
                            // The simple EventBus posts an empty-string event under the
                            // update_user_balance tag, so only subscribers to that tag receive it.
                            EventBus.getDefault().post("","update_user_balance")
                            ToastUtils.show("支付完成，推广审核中")
                            // Code 10 is outside the companion constants, so the view sees it as a
                            // separate case.
                            view.updateView(getMessage(10,""))
                        }
                    }
                }
            })
        } else {
            model.matchPay(jid, promoteCount, object : EasyCallBack<String>() {
                override fun onSuccess(s: String) {
                    // The reply is parsed twice: first as BaseMessageBean to check the string
                    // code, then as PayBean to read the payment parameters.
                    val d = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (d.code != "200") {
                        ToastUtils.show(d.msg)
                        return
                    }
                    val data = GsonKit.jsonToBean(s, PayBean::class.java).data
                    // Missing payment data ends the flow with no toast and no view update.
                    if (data != null) {

                        // One listener serves both channels. Only success posts moment_update and
                        // finishes the current activity; error and cancel just show a toast.
                        val payListener = object : JPay.JPayListener {
                            override fun onPayError(p0: Int, p1: String?) {
                                ToastUtils.show("支付出错，请稍候再试")
                            }

                            override fun onPayCancel() {
                                ToastUtils.show("已放弃支付")
                            }

                            override fun onPaySuccess() {
                                EventBus.getDefault().post("", "moment_update")
                                ToastUtils.show("支付完成，推广审核中")
                                view.rxContext.finish()
                            }
                        }
                        // The value "wx" sends the six signed order fields to WeChat pay; any
                        // other value that is not ttb uses Alipay with orderInfo.
                        if (payType == "wx") {
                            JPay.getIntance(view.rxContext)
                                .toWxPay(
                                    data.appid,
                                    data.partnerid,
                                    data.prepayid,
                                    data.noncestr,
                                    data.timestamp,
                                    data.sign,
                                    payListener
                                )

                        } else {
                            JPay.getIntance(view.rxContext)
                                .toAliPay(data.orderInfo, payListener)
                        }
                    }
                }
            })
        }
    }

    fun dismissMatchTypeDialog() {
        // With dismissAllowingStateLoss this can run even after the host has saved its state; when
        // no dialog was shown, it does nothing.
        matchTypeDialog?.dismissAllowingStateLoss()
    }

    /**
     * The url goes under the extr_url key and the title under extra_title, so WebPageActivity has
     * to read those same keys.
     */
    fun openWebPage(title: String, url: String) {
        startActivity(
            Intent(
                view.rxContext,
                WebPageActivity::class.java
            ).putExtra("extr_url", url).putExtra("extra_title", title)
        )
    }



}
