/*
 * Confirms a recharge order: it shows the count and price passed in the intent and lets the user
 * pick between the Alipay and WeChat Pay rows. Tapping pay sends the selection and count to the
 * presenter. The presenter reports success as a type-2 message. On that message the screen posts a
 * "wallet_balance_update" event so balance screens refresh, then closes.
 */
package com.elsanex.toyo.function.wallet.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.presenter.WalletPresenter
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import org.simple.eventbus.EventBus

class RechargePayActivity : BaseSwipeBackActivity<WalletPresenter>() {
    private var payType: String = ""
    private lateinit var num: String
    private lateinit var price: String
    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = ""
        findViewById<AppCompatTextView>(R.id.tvNum).text = "$num"
        // Appends ".00" to the raw extra, so a price of "30" displays as "30.00".
        findViewById<AppCompatTextView>(R.id.tvPrice).text = "$price.00"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<RelativeLayout>(R.id.rlAlipay).setOnClickListener {
            payType = ""
            // The two rows toggle only their check icons, each showing its own and hiding the
            // other.
            findViewById<ImageView>(R.id.ivAlipaySelected).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivWXPaySelected).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rlWXPay).setOnClickListener {
            payType = ""
            findViewById<ImageView>(R.id.ivAlipaySelected).visibility = View.GONE
            findViewById<ImageView>(R.id.ivWXPaySelected).visibility = View.VISIBLE
        }
        findViewById<AppCompatTextView>(R.id.tvPay).setOnClickListener {
            //支付请求
            mPresenter?.pay(payType,num)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_pay)
        // initVar must run before initView, which reads the lateinit num and price.
        initVar()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 2) {//支付请求成功
            ToastUtils.show("")
            EventBus.getDefault().post("", "wallet_balance_update")
            finish()
        }
    }

    override fun initData() {

    }

    private fun initVar() {
        // Both extras are force-unwrapped, so the caller must supply "price" and "num" or this
        // throws NullPointerException.
        price = intent.getStringExtra("price")!!
        num = intent.getStringExtra("num")!!
        mPresenter = WalletPresenter(this)
    }
}
