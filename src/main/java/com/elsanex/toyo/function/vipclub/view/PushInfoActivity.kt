/*
 * Shows a menu page whose three rows each open another screen on click: one opens OnlineActivity
 * tagged with the type "push", one opens HistoryPushActivity and one opens CpLoading2Activity.
 * onCreate sets the layout and then runs initView, which wires the back button and the title and
 * creates the presenter. It then runs initData, which wires the three rows.
 */
package com.elsanex.toyo.function.vipclub.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.elsanex.toyo.R
import com.umeng.pro.ClickConsumer
import com.umeng.pro.VipPresenter
import com.jakewharton.rxbinding3.view.clicks

import me.valmetor.base.base.BaseSwipeBackActivity

class PushInfoActivity : BaseSwipeBackActivity<VipPresenter>() {
    override fun initData() {
        findViewById<LinearLayout>(R.id.ll_need_push).clicks()
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    // The "push" value goes under the extra_event_type key, the same key
                    // VipClubInfoActivity fills with "offline" or "online" when it opens
                    // OnlineActivity.
                    startActivity(Intent(getRxContext(), OnlineActivity::class.java).apply {
                        putExtra("extra_event_type", "push")
                    })
                }
            })
        findViewById<LinearLayout>(R.id.ll_push_history).clicks()
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    startActivity(Intent(getRxContext(), HistoryPushActivity::class.java))
                }
            })
        findViewById<LinearLayout>(R.id.ll_pay_cpCar).clicks()
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    startActivity(Intent(getRxContext(), CpLoading2Activity::class.java))
                }
            })
    }

    override fun initView() {
        findViewById<View>(R.id.backChang).clicks()
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(value: Any?) {
                    onBackPressed()
                }
            })
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "推荐约步匹配服务"
        mPresenter = VipPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData run, because both look up views by
        // id and subscribe to their clicks.
        setContentView(R.layout.activity_push_info)
        initView()
        initData()
    }
}
