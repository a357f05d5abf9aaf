/*
 * Loads payment types into a list, lets the user pick one, and starts payment for that pick from a
 * footer button. initView creates the presenter and the adapter before initData sends the request,
 * because the request callbacks write into payTypeAdapter. The selection lives in the adapter,
 * where item clicks set it and the footer reads it. Whatever message the presenter then sends back
 * closes the screen.
 */
package com.elsanex.toyo.function.vipclub.view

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
import com.umeng.pro.VipPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.PayTypeBean
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_pay_club_vip.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

class PayClubVipActivity : BaseSwipeBackActivity<VipPresenter>(){

    private lateinit var payTypeAdapter: PayClubTypeAdapter

    override fun initData() {
        mPresenter?.getPayType("",object : SimpleCallBack<String>(){
            override fun onSuccess(t: String) {
                // The body is parsed twice. It is first parsed as BaseMessageBean only to check
                // that the code is "200", then parsed again as PayTypeBean for the list. Any other
                // code leaves the list and its empty view unchanged.
                if (GsonKit.jsonToBean(t, BaseMessageBean::class.java).code == "200") {
                    val bean = GsonKit.jsonToBean(t, PayTypeBean::class.java)
                    val vipBean = bean.data
                    payTypeAdapter.setNewData(vipBean.list)
                }
            }

            override fun onError(e: ApiException?) {
                // On failure the empty view shows the error's message in place of the list.
                payTypeAdapter.emptyView = EmptyViewFactory.createEmptyView(e!!.message)
            }
        })
    }

    override fun initView() {
        mPresenter = VipPresenter(this)
        RxView.clicks( findViewById<View>(R.id.ll_back)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object :Consumer<Any>{
            override fun accept(o: Any) {
               onBackPressed()
            }
        })
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).setText("")

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        payTypeAdapter = PayClubTypeAdapter(ArrayList())
        // With this flag the adapter still shows its header and footer while the empty view is
        // displayed, so the pay button stays reachable when no types have loaded.
        payTypeAdapter.setHeaderAndEmpty(true)
        payTypeAdapter.setEnableLoadMore(false)
        payTypeAdapter.openLoadAnimation()
        rvList.adapter = payTypeAdapter
        payTypeAdapter.emptyView = EmptyViewFactory.createEmptyView("")
        addFootView()
        payTypeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // The adapter records the tapped position, and getSelectedType later reads it back
                // for payment.
                payTypeAdapter.selectItem(i)
            }
        })
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message, whatever its type, ends the screen once the base class has handled it.
        onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_club_vip)
        initView()
        initData()
    }

    private fun addFootView() {
        val footview = LayoutInflater.from(rxContext).inflate(R.layout.item_pay_foot_view, null)
        RxView.clicks(footview.findViewById<View>(R.id.btnPay)).subscribe(object : Consumer<Any>{
            override fun accept(o: Any) {
               // The adapter's current selection goes to startPay. The !! throws if
               // getSelectedType returns null.
               mPresenter?.startPay(payTypeAdapter.getSelectedType()!!)
            }

        })
        payTypeAdapter.addFooterView(footview)
    }
}
