/*
 * Runs checkout for a paid circle whose price in yuan and circle id arrive as intent extras. The
 * price is converted to coins at ten per yuan, and each of the three throttled pay buttons opens a
 * confirmation dialog. Confirming calls pay, which asks PayCircleViewModel for WeChat or Alipay
 * order data or, if the cached balance covers the amount, a balance payment. WeChat and Alipay
 * data return through LiveData observers and are handed to JPay, while balance payments report
 * through payResult. Every success path opens CircleDetailActivity for the circle and finishes
 * this screen.
 */
package com.elsanex.toyo.paycircle

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.elsanex.toyo.paycircle.lifecycle.PayCircleViewModel
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.business.pay.JPay
import unnamed.AliPayInfo
import unnamed.HotCirclePayBinding
import unnamed.PayResult
import unnamed.WxPayInfo

class HotCirclePayActivity : BaseViewBindActivity<PayCirclePresenter, HotCirclePayBinding>() {

    private val price by lazy {
        // A missing price extra becomes "0", which yields a coin amount of 0.
        intent.getStringExtra("price") ?: "0"
    }

    private val cid by lazy {
        // Read lazily, so a missing cid extra throws only when a payment or success path first
        // uses it.
        intent.getStringExtra("cid")!!
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(PayCircleViewModel::class.java)
    }

    /**
     * -1 marks an amount not yet computed; onCreate sets it before any click handler exists, and
     * pay skips balance payment while it is still -1.
     */
    private var payAmount: Int = -1

    override fun initViewBinding(): HotCirclePayBinding {
        return HotCirclePayBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置Toolbar标题
        viewBinding.d.f.text = "收银台"
        //设置点击事件
        viewBinding.d.e.setOnClickListener { onBackClick(it) }
        payAmount = (price.toDouble() * 10).toInt() // 1元 = 10徒徒币
        viewBinding.c.text = "本次支付价格为：${price}元\n徒徒币支付为：${payAmount}徒徒币"
        //添加点击事件
        RxView.clicks(viewBinding.f)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe { onWechatClick(it) }
        // As with the handler above, throttleFirst lets through only the first click in each 1200
        // ms window, so a quick double tap opens one dialog.
        RxView.clicks(viewBinding.b)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe { onAlipayClick(it) }
        RxView.clicks(viewBinding.e)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe { onBalanceClick(it) }
        //监听返回（Wx）
        viewModel.wxPayInfo.observe(this) { onWxPayReady(it) }
        //监听返回（Ali）
        viewModel.aliPayInfo.observe(this) { onAliPayReady(it) }
        //监听支付结果
        viewModel.payResult.observe(this) { onPayResult(it) }
    }

    private fun onWechatClick(it: Any) {
        showPayDialog(TYPE_WECHAT)
    }

    private fun onAlipayClick(it: Any) {
        showPayDialog(TYPE_ALIPAY)
    }

    private fun onBalanceClick(it: Any) {
        // Only the balance option overrides the dialog text, quoting coins instead of yuan.
        showPayDialog(TYPE_BALANCE, "当前支付金额为${payAmount}徒徒币，是否支付？")
    }

    /**
     * 点击返回键
     */
    private fun onBackClick(unit: View) {
        finish()
    }

    private fun onWxPayReady(it: WxPayInfo) {
        // Hands the WeChat order fields to JPay; an error toasts the returned message, a cancel
        // does nothing, and success opens the circle detail as a paid circle and closes checkout.
        JPay.getIntance(this).toWxPay(
                it.appId,
                it.partnerId,
                it.prepayId,
                it.packageValue,
                it.nonceStr,
                it.timeStamp,
                object : JPay.JPayListener{
                    override fun onPayError(error_code: Int, msg: String?) {
                        ToastUtils.show(msg)
                    }
                    override fun onPayCancel() {}
                    override fun onPaySuccess() {
                        CircleDetailActivity.start(this@HotCirclePayActivity, cid, "circle_type_pay")
                        finish()
                    }

                })
    }

    private fun onAliPayReady(it: AliPayInfo) {
        // Same handling as the WeChat flow, with the single orderInfo string as input.
        JPay.getIntance(this).toAliPay(it.orderInfo, object : JPay.JPayListener {
            override fun onPayError(error_code: Int, msg: String?) {
                ToastUtils.show(msg)
            }

            override fun onPaySuccess() {
                CircleDetailActivity.start(this@HotCirclePayActivity, cid, "circle_type_pay")
                finish()
            }

            override fun onPayCancel() {
            }

        })
    }

    private fun onPayResult(it: PayResult) {
        ToastUtils.show(it.message)
        // Only the exact string "200" counts as success; any other code leaves the user here after
        // the toast.
        if (it.code == "200") { // 如果支付成功就跳转到圈子详情
            CircleDetailActivity.start(this, cid, "circle_type_pay")
            finish()
        }
    }

    /**
     * The chosen type is captured in the button callbacks and reaches pay only when the user
     * confirms.
     */
    private fun showPayDialog(type: Int, message: String = "当前支付金额为${price}元，是否支付？") {
        MaterialAlertDialogBuilder(
            this,
            R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge
        ).setPositiveButton("支付") { di, which -> onPayDialogConfirm(type, di, which) }
            .setNegativeButton("取消") { di, which -> onPayDialogCancel(di, which) }
            .setTitle("提示")
            .setMessage(message)
            .show()
    }

    private fun onPayDialogCancel(di: DialogInterface?, which: Int) {
        di?.dismiss()
    }

    private fun onPayDialogConfirm(type: Int, di: DialogInterface?, which: Int) {
        pay(type)
        di?.dismiss()
    }

    private fun pay(type: Int) {
        if (type == TYPE_WECHAT) {
            viewModel.payWechat(cid)
        } else if (type == TYPE_ALIPAY) {
            viewModel.payAlipay(cid)
        } else if (type == TYPE_BALANCE) { // 使用余额支付
            if (payAmount != -1) {
                val userInfo = UserManager.instance.userInfo
                // Compares against the locally cached balance; a missing user counts as 0 coins,
                // so any positive amount routes to recharge, while an amount of 0 still proceeds.
                if ((userInfo?.balance ?: 0) < payAmount) {
                    showRechargeDialog() // 提示充值
                } else {
                    // The outcome arrives later through payResult and onPayResult.
                    viewModel.payBalance(cid)
                }
            }
        }
    }

    private fun showRechargeDialog() {
        MaterialAlertDialogBuilder(
            this,
            R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge
        ).setPositiveButton("前往充值") { di, which -> onRechargeConfirm(di, which) }
            .setNegativeButton("取消") { di, which -> onRechargeCancel(di, which) }
            .setTitle("提示")
            .setMessage("您的账户当前徒徒币不足，是否前往充值？")
            .show()
    }

    private fun onRechargeCancel(di: DialogInterface?, which: Int) {
        di?.dismiss()
    }

    private fun onRechargeConfirm(di: DialogInterface?, which: Int) {
        // Checkout is not finished, so the user returns here after recharging and pay then reads
        // whatever balance UserManager holds.
        startActivity(Intent(this, WalletActivity::class.java))
        di?.dismiss()
    }

    companion object {
        /**
         * Dialog types passed from the click handlers through showPayDialog to pay; any other
         * value makes pay do nothing.
         */
        private const val TYPE_WECHAT = 1
        private const val TYPE_ALIPAY = 2
        private const val TYPE_BALANCE = 3
    }
}
