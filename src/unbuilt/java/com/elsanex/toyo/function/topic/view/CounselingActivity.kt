package com.elsanex.toyo.function.topic.view

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hjq.toast.ToastUtils
import com.umeng.pro.ClickConsumer
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.TopicPresenter
import me.valmetor.base.R
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.json.GsonKit

/**
 * Shows one tab per fragment for the menu id passed in the intent; the tabs stay empty until the
 * presenter reports back through updateView.
 */
class CounselingActivity : BaseSwipeBackActivity<TopicPresenter>() {
    private lateinit var mAdapter: AdapterViewPager

    override fun initData() {
        val id = intent.getStringExtra("extra_counseling_menu_id")
        mPresenter = TopicPresenter(this)
        // TextUtils.isEmpty is also true for null, so id!! below only runs on a non-empty id.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.show("加载失败，请稍候再试...")
        } else {
            mPresenter?.run {
                initData(id!!)
            }
        }

    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_toolbar_back)).subscribe(object : ClickConsumer<Any?> {
            override fun accept(`object`: Any?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("extra_counseling_title")
        // The adapter starts with no pages; updateView later fills in the fragments and titles.
        mAdapter = AdapterViewPager(supportFragmentManager, ArrayList<BaseFragment<*>>(), ArrayList<String>())

        findViewById<ViewPager>(com.elsanex.toyo.R.id.viewpager).adapter = mAdapter
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt on
        // each swipe.
        findViewById<ViewPager>(com.elsanex.toyo.R.id.viewpager).offscreenPageLimit = 2
        findViewById<TabLayout>(com.elsanex.toyo.R.id.mTabLayout).setupWithViewPager(findViewById(com.elsanex.toyo.R.id.viewpager))
        findViewById<TabLayout>(com.elsanex.toyo.R.id.mTabLayout).setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext, com.elsanex.toyo.R.color.colorPrimary))
        findViewById<TabLayout>(com.elsanex.toyo.R.id.mTabLayout).tabMode = TabLayout.MODE_SCROLLABLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_counseling)
        // initView must run before initData: updateView uses the lateinit mAdapter, which would
        // throw if the presenter reported back before it was set.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 0) {
            // Titles arrive as a JSON list in message.json and are paired by position with the
            // fragments in message.obj.
            mAdapter.setData(message.obj as MutableList<BaseFragment<*>>, GsonKit.jsonToList(message.json) as MutableList<String>)
            // Five or fewer tabs share the full width (3 tabs fit fixed); six or more scroll.
            if (mAdapter.count <= 5) {
                findViewById<TabLayout>(com.elsanex.toyo.R.id.mTabLayout).tabMode = TabLayout.MODE_FIXED
            } else {
                findViewById<TabLayout>(com.elsanex.toyo.R.id.mTabLayout).tabMode = TabLayout.MODE_SCROLLABLE
            }
        }
    }
}
