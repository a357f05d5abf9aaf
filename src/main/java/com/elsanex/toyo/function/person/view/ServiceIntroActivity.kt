/*
 * Shows a fixed HTML intro from a string resource in a WebView and passes the caller's two extras
 * on to the purchase screen. onCreate sets the layout, then wires the toolbar and the buy button,
 * then loads the page. The extras are read only when the button is tapped.
 */
package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.os.Bundle
import com.elsanex.toyo.R
import kotlinx.android.synthetic.main.activity_service_intro.*
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity

/**
 * 会员服务介绍：说明开通后可用的服务，"立即开通"进入 PayVipActivity 购买。
 * extra_event_type 是服务类型（缺省为约步会员 cp_vip），extra_id 是俱乐部服务的 id，原样交给购买页。
 */
class ServiceIntroActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_intro)
        initView()
        initData()
    }

    override fun initView() {
        toolbar_title.text = "服务介绍"
        base_float_back_iv.setOnClickListener { onBackPressed() }
        buy_button.setOnClickListener {
            val pay = Intent(this, PayVipActivity::class.java)
            // A missing service type falls back to CP_VIP_TYPE, while a missing extra_id is passed
            // on as null.
            pay.putExtra("extra_event_type", intent.getStringExtra("extra_event_type") ?: PayVipActivity.CP_VIP_TYPE)
            pay.putExtra("extra_id", intent.getStringExtra("extra_id"))
            startActivity(pay)
        }
    }

    override fun initData() {
        // With a null base URL the HTML is loaded without an origin, so any relative links in it
        // have nothing to resolve against.
        webView.loadDataWithBaseURL(null, getString(R.string.people_service_intro), "text/html", "utf-8", null)
    }
}
