/*
 * Drives the wallet screens. Each load method asks GoldModel for one reply, parses it with GsonKit
 * and, only for code 200, sends the view a numbered message. pay places an order and passes it to
 * JPay, whose listener reports success; the remaining methods only open screens. The bill page
 * number is kept here across calls.
 */
package com.elsanex.toyo.function.wallet.presenter

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.help.HelpCenterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.professor.bean.PayBean
import com.elsanex.toyo.function.wallet.bean.BalanceBean
import com.elsanex.toyo.function.wallet.bean.BillBean
import com.elsanex.toyo.function.wallet.bean.RechargeBean
import com.elsanex.toyo.function.wallet.view.RechargePayActivity
import com.elsanex.toyo.function.wallet.view.WalletBillActivity
import com.umeng.pro.GoldModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * 钱包：徒徒币余额、充值价目、充值支付和收支流水。
 * 回给 view 的消息：1 充值价目，2 充值已支付，3 新余额，4 流水第一页，7 流水后续页
 */
class WalletPresenter(view: IView) : BasePresenter<GoldModel>(view) {

    /**
     * The last bill page loaded; it changes only after a successful reply.
     */
    private var page = 1

    init {
        model = GoldModel()
    }

    fun loadBalance() {
        model.getUserBalance(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, BalanceBean::class.java)
                if (bean?.code == "200") {
                    // Replies other than 200 are dropped without a message, so the shown balance
                    // stays as it was.
                    view.updateView(getMessage(3, bean.data.balance))
                }
            }
        })
    }

    fun loadRecharge() {
        model.getGoldPrice(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, RechargeBean::class.java)
                if (bean?.code == "200") {
                    view.updateView(getMessage(1, bean.list))
                }
            }
        })
    }

    /**
     * 刷新从第 1 页开始，加载更多取下一页
     */
    fun loadBill(billType: Int, isRefresh: Boolean) {
        // Refresh asks for page 1 and load-more asks for page + 1. With page 3, load-more asks for
        // 4 and stores 4 only on success, so a failed load-more asks for 4 again next time.
        val next = if (isRefresh) 1 else page + 1
        model.getGoldLog(billType, next, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, BillBean::class.java)
                if (bean?.code == "200") {
                    page = next
                    view.updateView(getMessage(if (isRefresh) 4 else 7, bean.list))
                }
            }
        })
    }

    /**
     * 下单买 num 个徒徒币，再把订单交给微信或支付宝；只有支付成功才回 2
     */
    fun pay(payType: String, num: String) {
        model.payGold(payType, num, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, PayBean::class.java)
                val order = bean?.data
                // Without an order there is nothing to pay, so the server's msg is toasted and no
                // pay app is started.
                if (bean?.code != "200" || order == null) {
                    ToastUtils.show(bean?.msg)
                    return
                }
                val listener = object : JPay.JPayListener {
                    override fun onPaySuccess() {
                        view.updateView(getMessage(2, ""))
                    }

                    override fun onPayError(error_code: Int, message: String?) {
                        ToastUtils.show("支付失败！$message")
                    }

                    override fun onPayCancel() {
                        ToastUtils.show("支付取消")
                    }
                }
                // Only "wx" goes to WeChat with the signed order fields; every other payType is
                // sent to Alipay with orderInfo.
                if (payType == "wx") {
                    JPay.getIntance(view.rxContext).toWxPay(order.appid, order.partnerid, order.prepayid,
                        order.noncestr, order.timestamp, order.sign, listener)
                } else {
                    JPay.getIntance(view.rxContext).toAliPay(order.orderInfo, listener)
                }
            }
        })
    }

    /**
     * Hands the chosen tier to RechargePayActivity as price and num extras.
     */
    fun recharge(price: String, num: String) {
        val intent = Intent(view.rxContext, RechargePayActivity::class.java)
        intent.putExtra("price", price)
        intent.putExtra("num", num)
        startActivity(intent)
    }

    /**
     * billType and title go to WalletBillActivity as the bill_type and title extras.
     */
    fun openBill(billType: Int, title: String) {
        val intent = Intent(view.rxContext, WalletBillActivity::class.java)
        intent.putExtra("bill_type", billType)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    fun showUser(uid: String) {
        UserProfileActivity.start(view.rxContext, uid)
    }

    fun showIntro() {
        HelpCenterActivity.start(view.rxContext)
    }
}
