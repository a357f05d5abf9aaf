package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import com.umeng.pro.qe1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_event.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class EventActivity : BaseSwipeBackActivity<qe1>() {


    private lateinit var secondId : String
    private var thirdId : String?=null
    private lateinit var mAdapter : AdapterViewPager

    init {
        mPresenter = qe1(this)
    }

    private fun loadIntentIds() {
        secondId = intent.getStringExtra("extra_event_second_id")
        thirdId = intent.getStringExtra("extra_event_third_id")
    }

    override fun initData() {
        mPresenter?.b(secondId,thirdId)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = intent.getStringExtra("extra_title")
        val list = mutableListOf<BaseFragment<*>>()
        // Starts with no pages. Fragments and titles arrive later through updateView type 0.
        mAdapter = AdapterViewPager(supportFragmentManager,list, mutableListOf())
        viewpager.adapter = mAdapter
        // Keeps two pages on each side alive, so switching nearby tabs does not recreate them.
        viewpager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(viewpager)
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext, R.color.colorPrimary))
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        RxView.clicks(tv_more)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        mPresenter?.a(toolbar_title,viewpager.currentItem)
                    }
                })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event)
        // Must run before initView and initData. A missing second id fails when it is assigned to
        // the non-null lateinit field. The third id may be absent.
        loadIntentIds()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // fragments in obj, tab titles as JSON
            0 -> {
                val fragmentList = message.obj as MutableList<BaseFragment<*>>
                val titleList = GsonKit.jsonToList(message.json) as MutableList<String>
                mAdapter.setData(fragmentList , titleList)
                // Up to five tabs fit at fixed width and the more button is hidden. Six or more
                // scroll and show it.
                if (mAdapter.count <= 5) {
                    mTabLayout.tabMode = TabLayout.MODE_FIXED
                    tv_more.visibility = View.GONE
                }else{
                    mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    tv_more.visibility = View.VISIBLE
                }
                // A single page needs no tab strip.
                if (fragmentList.size == 1){
                    ViewUtil.hide(mTabLayout)
                }
            }
            // page index to select
            3 ->{
                // The cast fails unless obj is an Int.
                viewpager.currentItem = message.obj as Int
            }
        }
    }

}
