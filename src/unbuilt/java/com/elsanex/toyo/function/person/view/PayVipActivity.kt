package com.elsanex.toyo.function.person.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.umeng.pro.CommonPresenter
import com.elsanex.toyo.function.person.adapter.PayTypeAdapter
import com.elsanex.toyo.function.person.bean.PayTypeInfo
import com.elsanex.toyo.utils.EmptyViewFactory
import com.zhouyou.http.exception.ApiException
import com.jakewharton.rxbinding2.view.RxView
import com.zhouyou.http.callback.SimpleCallBack
import kotlinx.android.synthetic.main.activity_pay_vip.*
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class PayVipActivity : BaseSwipeBackActivity<CommonPresenter>() {
    private var eventType: String = CP_VIP_TYPE
    private var extraId: String? = null
    private lateinit var payTypeAdapter: PayTypeAdapter
    companion object {
        const val CP_VIP_TYPE = "cp_vip"
        const val YUEBU_CLUB_TYPE = ""
        const val EMPTY_TYPE = ""
        const val TUODAN_CLUB_VIP_TYPE = "tuodan_club_vip"
    }

    override fun initData() {
        mPresenter?.fetchVipPrice(eventType,object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val info = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (info.code == "200") {
                    val bean = GsonKit.jsonToBean(t, PayTypeInfo::class.java)
                    payTypeAdapter.setNewData(bean.data.list)
                    btnWechatPay.isClickable = true
                    btnAlipay.isClickable = true
                }
            }

            override fun onError(e: ApiException) {
                payTypeAdapter.setEmptyView(EmptyViewFactory.createEmptyView(e.displayMessage))
            }

        })
    }

    override fun initView() {

        toolbar_back.setOnClickListener {
            back()
        }
        toolbar_title.text  = when(eventType) {
            YUEBU_CLUB_TYPE -> "${getString(R.string.yuebu_club_name)}"
            TUODAN_CLUB_VIP_TYPE -> "${getString(R.string.tubu_friend_club_name)}"
            else -> ""
        }
        ArmsUtils.configRecycleView(rvList,LinearLayoutManager(rxContext))
        payTypeAdapter = PayTypeAdapter(arrayListOf())
        payTypeAdapter.run {
            setHeaderAndEmpty(true)
            setEnableLoadMore(false)
            openLoadAnimation()
            rvList.adapter = this
        }
        payTypeAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
        payTypeAdapter.setOnItemClickListener { adapter, view, position ->
            payTypeAdapter.selectItem(position)
        }

        RxView.clicks(btnWechatPay).throttleFirst(1200,TimeUnit.MILLISECONDS).subscribe {
            payTypeAdapter.getSelectedPayType()?.let {
                mPresenter?.pay("",eventType,it,extraId)
            }
        }
        RxView.clicks(btnAlipay).throttleFirst(1200,TimeUnit.MILLISECONDS).subscribe {
            payTypeAdapter.getSelectedPayType()?.let {
                mPresenter?.pay("",eventType,it,extraId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_vip)
        readIntentExtras()
        initView()
        initData()
    }

    private fun readIntentExtras() {
        mPresenter = CommonPresenter(this)
        eventType = intent.getStringExtra("extra_event_type")!!
        extraId = intent.getStringExtra("extra_id")
    }
}
