/*
 * Shows a list screen that reads its toolbar title and menu id from intent extras, places one
 * TopicFragment built from that id into frame_content, and closes when the toolbar back icon is
 * clicked.
 */
package com.elsanex.toyo.function.topic.view

import android.os.Bundle
import android.widget.TextView
import com.umeng.pro.ClickConsumer
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.TopicPresenter
import me.valmetor.base.R
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.tools.app.FragmentUtils

class NewsListActivity : BaseActivity<TopicPresenter>() {

    override fun initData() {
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_toolbar_back)).subscribe(object : ClickConsumer<Any?> {
            override fun accept(`object`: Any?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("extra_counseling_title")
        val menuId = intent.getStringExtra("extra_counseling_menu_id")
        // The fragment does all the content loading, which is why initData is left empty in this
        // activity.
        FragmentUtils.add(supportFragmentManager, TopicFragment.newInstance(menuId), com.elsanex.toyo.R.id.frame_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_news_list)
        initView()
        initData()
    }

}
