/*
 * Shows a course menu as tabs over a pager of fragments. onCreate inflates the layout and runs
 * initView, which binds an empty pager adapter to the tabs. It then runs initData, which asks the
 * presenter to load the menu named by the intent's menu id. The presenter replies through
 * updateView with a type 0 message carrying the fragments and their tab titles, which fill the
 * adapter. initView must run before initData, since mAdapter is lateinit and a reply could
 * otherwise reach it uninitialised.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import com.umeng.pro.CoursePresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_course.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.GsonKit
import java.util.ArrayList

/**
 * @Description: 课程模块
 */
class CourseActivity : BaseActivity<CoursePresenter>(){

    /**
     * Created empty in initView; it only receives pages when updateView handles a type 0 message.
     */
    private lateinit var  mAdapter: AdapterViewPager

    override fun initData() {
        val menuId =  intent.getStringExtra("extra_course_menu_id")
        mPresenter = CoursePresenter(this)
        mPresenter?.initData(menuId)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(Consumer<Any> { onBackPressed() })
        val mTitleTextView: TextView = findViewById(me.valmetor.base.R.id.toolbar_title)
        mTitleTextView.text = intent.getStringExtra("extra_course_title")

        //创建viewpager和tab标签
        val fm =  supportFragmentManager
        mAdapter =  AdapterViewPager(fm , ArrayList(), ArrayList())

        viewpager.adapter = mAdapter
        // Keeps up to two pages on each side of the visible one retained instead of destroyed.
        viewpager.offscreenPageLimit = 2
        // Tab titles come from the pager adapter's page titles.
        mTabLayout.setupWithViewPager(viewpager)
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext, R.color.colorPrimary))
        // Scrollable by default so a long menu fits; updateView switches to fixed when there are
        // few pages.
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course)
        initView()
        initData()
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            0 -> {
                val fragmentList: List<BaseFragment<*>> =
                    message.obj as (MutableList<BaseFragment<*>>)
                val tagList: List<String> =
                    GsonKit.jsonToList(message.json) as (MutableList<String>)
                mAdapter.setData(fragmentList,tagList)
                // For example, three pages give fixed tabs that share the width, while four or
                // more keep the scrollable mode.
                if (mAdapter.count <=3){
                    mTabLayout.tabMode = TabLayout.MODE_FIXED
                }
            }
        }
    }
}
