/*
 * Checkout screen for buying into circle "cid" at "price" yuan, paid by WeChat, Alipay or coins.
 * Each throttled button click opens a confirm dialog, and confirming calls handlePayType. That
 * method asks the view model for a WeChat or Alipay order, or for a coin payment after a balance
 * check. Orders emitted by the view model are handed to JPay with a listener. On success, the
 * listeners or the coin result with code "200" post PayCircleSuccessEvent, open
 * CircleDetailActivity for cid and finish. coinAmount is computed once in onCreate and shared by
 * the coin dialog and the balance check.
 */
package com.elsanex.toyo.function.paycircle

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.business.pay.JPay
import org.simple.eventbus.EventBus
import unnamed.ActivityHotCirclePayBinding
import unnamed.CircleViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import unnamed.PayCircleSuccessEvent
import unnamed.Presenter
import com.elsanex.toyo.common.UserManager
import com.jakewharton.rxbinding2.view.RxView

/**
 *@Description: 收银台
 */
class HotCirclePayActivity : BaseViewBindActivity<Presenter, ActivityHotCirclePayBinding>() {

    companion object {}

    override fun initViewBinding(): ActivityHotCirclePayBinding {
        return ActivityHotCirclePayBinding.inflate(layoutInflater)
    }

    private val price by lazy {
        intent.getStringExtra("price") ?: "0"
    }

    private val cid by lazy {
        // The !! throws on first access if the caller did not pass "cid", and every payment path
        // reads it.
        intent.getStringExtra("cid")!!
    }

    /**
     * -1 marks the amount as not yet computed; handlePayType ignores coin payment while it stays
     * -1.
     */
    private var coinAmount = -1

    private val viewModel by lazy {
        ViewModelProvider(this).get(CircleViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.toolbar.title.text = "收银台"
        viewBinding.toolbar.back.setOnClickListener { onBackClick(it) }

        // One yuan is worth ten coins
        coinAmount = (price.toDouble() * 10).toInt()
        viewBinding.priceInfo.text = "本次支付价格为：${price}元\n徒徒币支付为：${coinAmount}徒徒币"

        // throttleFirst drops further clicks within 1200 ms, so a double tap opens only one
        // dialog.
        RxView.clicks(viewBinding.wechatPay).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe { onWechatClick(it) }
        RxView.clicks(viewBinding.aliPay).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe { onAliClick(it) }
        RxView.clicks(viewBinding.coinPay).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe { onCoinClick(it) }

        // Each WeChat order from requestWxPay launches the payment through JPay with the signed
        // order fields.
        viewModel.wxPayOrder().observe(this) {
            JPay.getIntance(this).toWxPay(
                it.appId, it.partnerId,
                it.prepayId, it.nonceStr,
                it.timeStamp, it.sign, WxPayListener(this)
            )
        }
        viewModel.aliPayOrder().observe(this) {
            JPay.getIntance(this).toAliPay(it.orderInfo, AliPayListener(this))
        }
        viewModel.coinPayResult().observe(this) {
            com.hjq.toast.ToastUtils.show(it.msg)
            // Only code "200" counts as success; any other code just shows its message and leaves
            // the screen open.
            if (it.code == "200") {
                EventBus.getDefault().post(PayCircleSuccessEvent())
                CircleDetailActivity.start(this, cid)
                finish()
            }
        }
    }

    private fun onBackClick(v: android.view.View) { finish() }

    /**
     * Holds the activity so a success can read its cid and finish it.
     */
    internal class WxPayListener(private val activity: HotCirclePayActivity) : JPay.JPayListener {
        override fun onPaySuccess() {
            EventBus.getDefault().post(PayCircleSuccessEvent())
            CircleDetailActivity.start(activity, activity.cid)
            activity.finish()
        }

        override fun onPayError(error_code: Int, message: String?) { com.hjq.toast.ToastUtils.show(message) }
        /**
         * Cancelling does nothing, so the user stays on the checkout screen and can pick another
         * method.
         */
        override fun onPayCancel() {}
    }

    internal class AliPayListener(private val activity: HotCirclePayActivity) : JPay.JPayListener {
        override fun onPaySuccess() {
            EventBus.getDefault().post(PayCircleSuccessEvent())
            CircleDetailActivity.start(activity, activity.cid)
            activity.finish()
        }

        override fun onPayError(error_code: Int, message: String?) { com.hjq.toast.ToastUtils.show(message) }
        override fun onPayCancel() {}
    }

    private fun onWechatClick(unused: Any?) = showPayDialog(1)

    private fun onAliClick(unused: Any?) = showPayDialog(2)

    /**
     * The coin dialog shows the coin amount instead of the default yuan message.
     */
    private fun onCoinClick(unused: Any?) = showPayDialog(3, "当前支付金额为${coinAmount}徒徒币，是否支付？")

    /**
     * Type codes are 1 for WeChat, 2 for Alipay and 3 for coins, matching the branches in
     * handlePayType.
     */
    private fun showPayDialog(type: Int, message: String = "当前支付金额为${price}元，是否支付？") {
        val builder = DialogBuilder(this, com.elsanex.toyo.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
        builder.setPositiveButton("支付") { dialog, _ -> onPayConfirm(type, dialog, 0) }
        builder.setNegativeButton("取消") { dialog, i -> onPayCancel(dialog, i) }
        builder.setTitle("提示")
        builder.setMessage(message).show()
    }

    private fun onPayConfirm(type: Int, dialog: android.content.DialogInterface?, which: Int) {
        handlePayType(type)
        dialog?.dismiss()
    }

    private fun onPayCancel(dialog: android.content.DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun handlePayType(type: Int) {
        when(type) {
            1 -> viewModel.requestWxPay(cid)
            2 -> viewModel.requestAliPay(cid)
            3 -> {
                if (coinAmount != -1) {
                    val userInfo = UserManager.getInstance().getUserInfo()
                    // Missing user info counts as a zero balance; for example, a balance of 50
                    // against 99 coins opens the recharge dialog instead of paying.
                    val balance = userInfo?.balance ?: 0
                    if (balance < coinAmount) {
                        showRechargeDialog()
                    } else {
                        viewModel.payWithCoin(cid)
                    }
                }
            }
        }
    }

    private fun showRechargeDialog() {
        val builder = DialogBuilder(this, com.elsanex.toyo.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
        builder.setPositiveButton("前往充值") { dialog, _ -> onRechargeConfirm(dialog, 0) }
        builder.setNegativeButton("取消") { dialog, which -> onRechargeCancel(dialog, which) }
        builder.setTitle("提示")
        builder.setMessage("您的账户当前徒徒币不足，是否前往充值？").show()
    }

    private fun onRechargeCancel(dialog: android.content.DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun onRechargeConfirm(dialog: android.content.DialogInterface?, which: Int) {
        // Opens the wallet on top of the checkout, which stays open, so the user can come back and
        // pay after recharging.
        startActivity(Intent(this, com.elsanex.toyo.function.wallet.view.WalletActivity::class.java))
        dialog?.dismiss()
    }
}
