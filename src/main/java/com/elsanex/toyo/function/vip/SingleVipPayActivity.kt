/*
 * Shows a list of VIP price options passed in by the caller and lets the user pick one and pay for
 * it with WeChat Pay or Alipay. Each pay button opens a confirmation dialog. Confirming asks the
 * presenter to pay for the selected row's month. Messages reaching updateView with type 1 carry
 * WechatData and type 2 carry AliData, and either one starts the JPay payment flow with this
 * activity as its listener. A successful payment returns RESULT_OK to the caller and closes the
 * screen, while an error or cancel only shows a toast.
 */
package com.elsanex.toyo.function.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.net.bean.Price
import unnamed.ActivitySingleVipPayBinding
import unnamed.AliData
import unnamed.ConfirmDialogBuilder
import com.elsanex.toyo.common.UserManager
import unnamed.WechatData
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

class SingleVipPayActivity :
    BaseViewBindActivity<SingleVipPayPresenter, ActivitySingleVipPayBinding>(),
    JPay.JPayListener {

    private val adapter by lazy {
        SingleVipPayAdapter()
    }

    /**
     * The presenter is assigned during construction, so it already exists when onCreate and the
     * dialog callbacks use it.
     */
    init {
        mPresenter = SingleVipPayPresenter(this)
    }

    override fun initViewBinding(): ActivitySingleVipPayBinding = ActivitySingleVipPayBinding.inflate(
        layoutInflater
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding.titleBar.tvTitle.text = "单身增值VIP服务付费"
        viewBinding.titleBar.ivBack.setOnClickListener {
            finish()
        }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        // The list comes from the "priceList" extra written by createIntent, and the adapter
        // preselects its first row.
        adapter.setNewData(
            intent.getParcelableArrayListExtra("priceList")
        )
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
        }
        // throttleFirst keeps the first click and drops any others within 1200 ms, so a quick
        // double tap opens only one dialog.
        viewBinding.btnWechatPay.clicks().throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe {
            showPayConfirm(1)
        }
        viewBinding.btnAliPay.clicks().throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe {
            showPayConfirm(2)
        }
    }

    // type 1: WeChat Pay, type 2: Alipay
    private fun showPayConfirm(type: Int, message: String = "当前支付金额为${adapter.getSelectedPrice()}元，是否支付？") {
        // The default message is built when this is called, so it shows the price of the row
        // selected at that moment.
        ConfirmDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
            .setPositiveButton("支付") { dialog, _ ->
                when (type) {
                    // Both payment paths send the selected row's month, not its price.
                    2 -> mPresenter?.aliPay(adapter.getSelectedMonth())
                    1 -> mPresenter?.wechatPay(adapter.getSelectedMonth())
                }
                dialog?.dismiss()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog?.dismiss()
            }
            .setTitle("提示")
            .setMessage(message)
            .show()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // These type codes match the ones given to showPayConfirm. Each branch casts obj directly,
        // so a message carrying the other data class would throw ClassCastException.
        when (message.type) {
            1 -> {
                val data = message.obj as WechatData
                // Passing this as the listener sends the result back to onPaySuccess, onPayError
                // or onPayCancel.
                JPay.getIntance(this).toWxPay(
                    data.appId,
                    data.partnerId,
                    data.prepayId,
                    data.nonceStr,
                    data.timeStamp,
                    data.sign,
                    this
                )
            }
            2 -> {
                val data = message.obj as AliData
                JPay.getIntance(this)
                    .toAliPay(data.orderInfo, this)
            }
        }
    }

    override fun onPaySuccess() {
        // Setting RESULT_OK before finish lets a caller that started this screen for a result
        // learn that the purchase went through.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onPayError(error_code: Int, message: String?) {
        ToastUtils.show(message)
    }

    override fun onPayCancel() {
        ToastUtils.show("取消支付")
    }

    companion object {
        /**
         * Returns null when the user is not logged in, so callers must check for null before
         * starting the activity.
         */
        fun createIntent(context: Context, priceList: ArrayList<Price>): Intent? {
            return if (UserManager.get().isLoggedIn(context)) {
                Intent(context, SingleVipPayActivity::class.java).apply {
                    putParcelableArrayListExtra("priceList", priceList)
                }
            } else {
                null
            }
        }
    }
}
