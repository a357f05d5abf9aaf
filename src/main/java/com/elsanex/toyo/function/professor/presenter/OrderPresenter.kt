/*
 * Turns user actions on expert orders into model calls and sends the parsed results to the view as
 * numbered messages through updateView. List and detail loads parse JSON with GsonKit. Paying
 * hands the server's WeChat fields to JPay and reloads the details once payment succeeds. New
 * negotiation messages are sent from NegPopup, which is given this presenter and passed back into
 * sendComment.
 */
package com.elsanex.toyo.function.professor.presenter

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.course.popup.NegPopup
import com.elsanex.toyo.function.professor.bean.NegotiatingBean
import com.elsanex.toyo.function.professor.bean.OrderDetails
import com.elsanex.toyo.function.professor.bean.PayBean
import com.elsanex.toyo.function.professor.view.NegotiatingActivity
import com.elsanex.toyo.function.professor.view.OrderDetailsActivity
import com.netease.nim.uikit.api.NimUIKit
import com.umeng.pro.OtoOrderModel
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow
import java.util.ArrayList

/**
 * My expert orders: the paged list (types 1 first page, 2 next page), one order's details (type 1),
 * its negotiation messages (type 1, type 3 after a message was sent), paying an unpaid order.
 */
class OrderPresenter(view: IView) : BasePresenter<OtoOrderModel>(view) {
    /**
     * The next page to request; it starts at 1 and advances only after a page arrives.
     */
    private var page = 1

    init {
        model = OtoOrderModel()
    }

    fun loadOrders(refresh: Boolean) {
        if (refresh) page = 1
        model.loadMyOrders(page, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: String?) {
                if (t != null) {
                    val data = ArrayList(GsonKit.jsonToList(t, OrderDetails::class.java))
                    // The page that was just requested decides the message type. For example, a
                    // refresh sends page 1 as type 1 and leaves page 2 for the next load, which is
                    // sent as type 2.
                    view.updateView(getMessage(if (page == 1) 1 else 2, data))
                    // The counter advances only on success, so a failed or null answer asks for
                    // the same page again.
                    page++
                }
            }
        })
    }

    fun onOrderClick(item: OrderDetails?) {
        item?.let {
            val intent = Intent(view.rxContext, OrderDetailsActivity::class.java)
            // handleOngoingOrder uses the same extra key for the negotiation screen.
            intent.putExtra("extra_order_id", it.order_id)
            startActivity(intent)
        }
    }

    fun getOrderDetails(orderId: String?) {
        model.loadOrderDetail(orderId, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: String?) {
                if (t != null) {
                    // Details always arrive as message 1, whether they are first shown or reloaded
                    // after payment.
                    view.updateView(getMessage(1, GsonKit.jsonToBean(t, OrderDetails::class.java)))
                }
            }
        })
    }

    /** An unpaid order ("0") is paid with WeChat; the order is paid only once the payer says so. */
    fun handlePendingOrder(orderId: String?) {
        model.payOrder(orderId, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: String) {
                val payBean = GsonKit.jsonToBean(t, PayBean::class.java)
                // code is compared as text; any other value only shows the server's message.
                if (payBean.code == "200") {
                    payBean.data?.run {
                        // Only the WeChat fields of data are passed. If data is null, nothing
                        // happens and no message is shown.
                        JPay.getIntance(view.rxContext).toWxPay(appid, partnerid, prepayid, noncestr, timestamp, sign, object : JPay.JPayListener {
                            override fun onPayCancel() {
                                ToastUtils.show("支付取消")
                            }

                            override fun onPayError(code: Int, s: String?) {
                                ToastUtils.show("支付失败！$s")
                            }

                            override fun onPaySuccess() {
                                ToastUtils.show("支付成功！")
                                // The details are reloaded so the view receives the order as the
                                // server now reports it.
                                getOrderDetails(orderId)
                            }
                        })
                    }
                } else {
                    ToastUtils.show(payBean.msg)
                }
            }
        })
    }

    /** An order in progress ("4") opens its negotiation messages. */
    fun handleOngoingOrder(orderId: String?) {
        val intent = Intent(view.rxContext, NegotiatingActivity::class.java)
        intent.putExtra("extra_order_id", orderId)
        startActivity(intent)
    }

    /** Talks with the expert of an order in progress. */
    fun openOngoingOrder(orderId: String, tuid: String, teacherName: String) {
        // The chat partner id is the expert's uid with the toyu_ prefix.
        NimUIKit.startP2PSession(view.rxContext, "toyu_$tuid")
    }

    fun getNegotiationList(orderId: String?) {
        model.loadThread(orderId, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: String?) {
                if (t != null) {
                    view.updateView(getMessage(1, GsonKit.jsonToBean(t, NegotiatingBean::class.java)))
                }
            }
        })
    }

    fun startNegotiation(orderId: String?, onDismissListener: BasePopupWindow.OnDismissListener) {
        val popup = NegPopup(view.rxContext, 0, 0)
        // The popup is given this presenter; sendComment takes that popup back so it can be
        // dismissed after a send.
        popup.setData(orderId, this)
        popup.setOnDismissListener(onDismissListener)
        popup.showPopupWindow()
    }

    fun sendComment(orderId: String, content: String, popup: NegPopup) {
        model.uploadThread(orderId, content, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                popup.dismiss()
                // Message 3 carries the raw server answer and is sent only after the popup is
                // closed. Because dismiss runs only in onSuccess, an unsuccessful send leaves the
                // popup open.
                view.updateView(getMessage(3, t))
            }
        })
    }
}
