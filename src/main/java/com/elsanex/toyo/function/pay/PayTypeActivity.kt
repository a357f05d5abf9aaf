/*
 * Shows the price options for one membership type and lets the user pay for the chosen option with
 * WeChat. onCreate sets the layout, then runs initView before initData. The order matters because
 * the price callback writes into the adapter that initView creates. Tapping a row marks it
 * selected in the adapter. The footer button passes that selection and the type to startPay. When
 * the presenter reports a finished payment through updateView, the screen closes.
 */
package com.elsanex.toyo.function.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.vipclub.adapter.PayClubTypeAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.zhouyou.http.exception.ApiException
import com.umeng.pro.PayTypeBean
import com.jakewharton.rxbinding2.view.RxView
import com.zhouyou.http.callback.SimpleCallBack
import kotlinx.android.synthetic.main.activity_pay_club_vip.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class PayTypeActivity : BaseSwipeBackActivity<PayPresenter>() {

    private lateinit var payTypeAdapter: PayClubTypeAdapter

    private var type: String? = null

    override fun initData() {
        // The type comes from the launching intent; the !! below throws if the extra is missing.
        type = intent.getStringExtra("extra_event_type")
        mPresenter?.requestVipPrice(type!!, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                // On failure, the error text replaces the default empty view.
                payTypeAdapter.setEmptyView(EmptyViewFactory.create(e!!.displayMessage))
            }

            override fun onSuccess(t: String) {
                val jsonToBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                // The reply is parsed twice: first as BaseMessageBean to check the code, then as
                // PayTypeBean to get the list. Any code other than "200" leaves the list as it
                // was.
                if (jsonToBean.code == "200") {
                    val payType = GsonKit.jsonToBean(t, PayTypeBean::class.java)
                    payTypeAdapter.setNewData(payType.data!!.list)
                }
            }
        })
    }

    override fun initView() {
        // The presenter must exist before initData runs, or the mPresenter?. call there would skip
        // the price request without any error.
        mPresenter = PayPresenter(this)
        // throttleFirst drops repeat taps within 500 ms, so a burst of taps gives a single back
        // press.
        RxView.clicks(findViewById<View>(R.id.btnBack))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onBackPressed() }
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = ""
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        payTypeAdapter = PayClubTypeAdapter(ArrayList())
        // Keeps the header and footer visible while the empty view shows, so the pay button stays
        // available even when no prices have loaded.
        payTypeAdapter.setHeaderAndEmpty(true)
        payTypeAdapter.setEnableLoadMore(false)
        payTypeAdapter.openLoadAnimation()
        rvList.adapter = payTypeAdapter
        payTypeAdapter.emptyView = EmptyViewFactory.create("")
        addFootView()
        payTypeAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The adapter stores the selection, and the footer button later reads it through
                // getSelectedType.
                payTypeAdapter.selectItem(position)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_club_vip)
        initView()
        initData()
    }

    /**
     * Closes the screen for any presenter message; the only one PayPresenter sends is code 10,
     * after a successful payment.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        onBackPressed()
    }

    private fun addFootView() {
        val footView = LayoutInflater.from(rxContext).inflate(R.layout.item_pay_foot_view, null)
        RxView.clicks(footView.findViewById<View>(R.id.btn_wechat)).subscribe {
            // The selected row's type is passed as the payment info; the !! throws if nothing is
            // selected when the button is tapped.
            mPresenter?.startPay(when (type) {
                "group_vip" -> payTypeAdapter.getSelectedType()!!
                else -> payTypeAdapter.getSelectedType()!!
            }, type)
        }
        payTypeAdapter.addFooterView(footView)

    }
}
