package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.umeng.pro.qe1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.R
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.FragmentUtils
import me.valmetor.base.tools.json.EmptyUtils

/**
 * @Description: 活动显示页面
 */
class EventDisorderActivity : BaseSwipeBackActivity<qe1>() {

    override fun initData() {
        val stringExtra = intent.getStringExtra("extra_event_menu_id")
        var title = intent.getStringExtra("extra_title")
        // With no menu id there is nothing to show, so the activity closes. A missing title falls
        // back to "活动列表".
        if (EmptyUtils.isNotEmpty(stringExtra)) {
            if (EmptyUtils.isEmpty(title)) {
                title = "活动列表"
            }
            // The title view uses the base library id, and the safe call skips it if the layout
            // lacks that view.
            findViewById<TextView>(R.id.toolbar_title)?.text = title
            FragmentUtils.add(supportFragmentManager, EventInfoFragment.newInstance(stringExtra), com.elsanex.toyo.R.id.frame_content)
        } else {
            finish()
        }
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(com.elsanex.toyo.R.id.toolbar_back))
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        rxContext.onBackPressed()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_event_disorder)
        // initData may call finish(), so initView has already run by then.
        initView()
        initData()
    }
}
