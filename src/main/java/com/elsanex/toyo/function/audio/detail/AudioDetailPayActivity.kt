/*
 * Acts as a checkout for one purchase identified by aid. It reads a yuan price (default "0") and a
 * business type from the intent, then shows the price along with its coin equivalent, which is ten
 * times the price. Each of the three pay buttons opens a confirm dialog; confirming routes through
 * startPay to the presenter's Alipay, WeChat or balance request. The presenter answers through
 * updateView. WechatData and AliData are handed to JPay with this activity as listener, and type
 * 10 is a direct success. Either kind of success posts PayRefreshEvent, sets RESULT_OK and
 * finishes.
 */
package com.elsanex.toyo.function.audio.detail

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.view.WalletActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.business.pay.JPay
import org.simple.eventbus.EventBus
import unnamed.AliData
import unnamed.AudioDetailPayBinding
import unnamed.AudioDetailPresenter
import unnamed.ConfirmDialog
import unnamed.PayRefreshEvent
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.common.UserManager
import unnamed.WechatData
import java.util.concurrent.TimeUnit

class AudioDetailPayActivity : BaseViewBindActivity<AudioDetailPresenter, AudioDetailPayBinding>(),
    JPay.JPayListener {
    /**
     * Forwarded unchanged to every presenter pay call; it is 0 when the extra is absent.
     */
    private val businessType by lazy { intent.getIntExtra(EXTRA_BUSINESS_TYPE, 0) }
    /**
     * Price in yuan as text; it is also used in the default dialog message.
     */
    private val price by lazy { intent.getStringExtra("price") ?: "0" }
    private val aid by lazy { intent.getStringExtra("aid")!! }
    /**
     * Stays -1 until onCreate converts the price. The balance check compares against it.
     */
    private var payAmount = -1

    companion object Launcher {
        private const val EXTRA_BUSINESS_TYPE = "extra_business_type"
        fun createIntent(context: Context, aid: String, price: String, businessType: Int): Intent {
            val intent = Intent(context, AudioDetailPayActivity::class.java)
            intent.putExtra(EXTRA_BUSINESS_TYPE, businessType)
            intent.putExtra("aid", aid)
            intent.putExtra("price", price)
            return intent
        }
    }

    init {
        mPresenter = AudioDetailPresenter(this)
    }

    /**
     * Types 1, 2 and 3 select Alipay, WeChat and balance; any other value does nothing. For
     * balance, a missing user counts as 0, so any positive payAmount opens the recharge dialog
     * instead of paying.
     */
    private fun startPay(type: Int, bizType: Int) {
        when (type) {
            1 -> mPresenter?.payByAlipay(aid = aid, bizType = bizType)
            2 -> mPresenter?.payByWechat(aid = aid, bizType = bizType)
            3 -> {
                val userInfo = UserManager.getInstance().userInfo
                val balance = userInfo?.balance ?: 0
                if (balance < payAmount) {
                    showRechargeDialog()
                } else {
                    mPresenter?.payByBalance(aid = aid, bizType = bizType)
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAliPayClick(o: Any) {
        showPayDialog(1)
    }

    private fun onWechatPayClick(o: Any) {
        showPayDialog(2)
    }

    private fun onBalancePayClick(o: Any) {
        // The balance dialog states the coin amount; the other two dialogs use the default yuan
        // message.
        showPayDialog(3, "当前支付金额为${payAmount}徒徒币，是否支付？")
    }


    private fun showPayDialog(
        type: Int,
        message: String = "当前支付金额为${price}元，是否支付？"
    ) {
        ConfirmDialog(
            this,
            R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge
        )
            .setPositiveButton("支付") { dialog, which -> onPayConfirm(type, dialog, which) }
            .setNegativeButton("取消") { dialog, which -> onPayDismiss(dialog, which) }
            .setTitle("提示")
            .setMessage(message)
            .show()


    }

    /**
     * Starts the request before dismissing. The result comes back through updateView or the JPay
     * callbacks.
     */
    private fun onPayConfirm(type: Int, dialog: DialogInterface?, which: Int) {
        startPay(type, businessType)
        dialog?.dismiss()
    }

    private fun onPayDismiss(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun showRechargeDialog() {
        ConfirmDialog(
            this,
            R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge
        )
            .setPositiveButton("前往充值") { dialog, which -> onRechargeConfirm(dialog, which) }
            .setNegativeButton("取消") { dialog, which -> onRechargeDismiss(dialog, which) }
            .setTitle("提示")
            .setMessage("您的账户当前徒徒币不足，是否前往充值？")
            .show()
    }

    private fun onRechargeConfirm(dialog: DialogInterface?, which: Int) {
        // Opens the wallet without finishing, so the user can return here and pay again.
        startActivity(Intent(this, WalletActivity::class.java))
        dialog?.dismiss()
    }

    private fun onRechargeDismiss(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }


    override fun initViewBinding(): AudioDetailPayBinding {
        return AudioDetailPayBinding.inflate(layoutInflater)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewBinding?.let { binding ->
            binding.titleBar.title.text = "收银台"
            binding.titleBar.back.setOnClickListener { this.onBackClick(it) }
            // Coins are the price times ten, truncated by toInt: a price of "12.5" gives 125.
            payAmount = (price.toFloat() * 10).toInt()
            binding.priceText.text = "本次支付价格为：${price}元\n徒徒币支付为：${payAmount}徒徒币"
            // Each button drops taps for 1200 ms after one is accepted, which limits duplicate
            // dialogs.
            RxView.clicks(binding.aliPayButton)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe { onAliPayClick(it) }

            RxView.clicks(binding.wechatPayButton)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe { onWechatPayClick(it) }

            RxView.clicks(binding.balancePayButton)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe { onBalancePayClick(it) }
        }
    }

    override fun onPayCancel() {
        ToastUtils.show("取消支付")
    }

    /**
     * Only the message text from JPay is shown.
     */
    override fun onPayError(i: Int, s: String?) {
        ToastUtils.show(s)
    }

    /**
     * Ends the same way as a type 10 message: listeners get PayRefreshEvent and the caller gets
     * RESULT_OK.
     */
    override fun onPaySuccess() {
        EventBus.getDefault().post(PayRefreshEvent())
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Type 8 carries WeChat order fields that are passed as-is to JPay, and type 9 carries
            // the Alipay order string. This activity is the listener for both, so the outcome
            // arrives in the onPay callbacks.
            8 -> {
                (message.obj as WechatData).let {
                    JPay.getIntance(this)
                        .toWxPay(it.appId, it.partnerId, it.prepayId, it.nonceStr, it.timeStamp, it.sign, this)
                }
            }
            9 -> {
                (message.obj as AliData).let {
                    JPay.getIntance(this).toAliPay(it.orderInfo, this)
                }
            }
            // A success reported directly by the presenter, without JPay, finishes just like
            // onPaySuccess.
            10 -> {
                EventBus.getDefault().post(PayRefreshEvent())
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
