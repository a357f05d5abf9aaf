/*
 * Shows note columns as tabs over a ViewPager2. onCreate sets the layout, then initView wires the
 * back button and title, and initData requests the column list. Only a successful result builds
 * the pager adapter and tabs, and any other result leaves the pager empty. The column list is
 * shared between the pager adapter and the tab titles, so tab positions line up with pages.
 */
package com.elsanex.toyo.function.tuqu.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R

import kotlinx.android.synthetic.main.common_activity_tab_layout.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.CardNotesColumnsBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi

class HomeCardNotesActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, HomeCardNotesActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_tab_layout)
        initView()
        initData()
    }

    override fun initView() {
        flBack.setOnClickListener { finish() }
        tvTitle.text = "笔记"
    }


    /**
     * Sends an empty parameter map. The first lambda performs the request, and the second receives
     * its Result.
     */
    private fun getNoteCardMenu() {
        launch({
            execute {
                getApi().getNoteCardMenu(
                    mutableMapOf()
                )
            }
        }, {
            when (it) {
                is Result.Success -> {
                    // One mutable copy is shared by the pager adapter and setTabTitle, so tab
                    // indexes match page indexes.
                    val data = it.data.toMutableList()
                    viewPager.adapter = NoteCardPagerAdapter(this@HomeCardNotesActivity, data)
                    // Keeps every column page alive. ViewPager2 accepts only limits of at least 1,
                    // so an empty list still gets a limit of 1.
                    viewPager.offscreenPageLimit = data.size.coerceAtLeast(1)

                    // The adapter is assigned before attach, because TabLayoutMediator cannot
                    // attach to a pager that has no adapter.
                    val mediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        setTabTitle(data, tab, position)
                    }
                    mediator.attach()
                    // For example, 4 columns share the tab bar's width, while 6 columns scroll
                    // sideways.
                    if (data.size <= 5) {
                        tabLayout.tabMode = TabLayout.MODE_FIXED // 设置为固定模式
                    } else {
                        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE // 设置为可滚动模式
                    }

                }
                else -> {}
            }
        })
    }

    private fun setTabTitle(
        list: MutableList<CardNotesColumnsBean>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // The position comes from the mediator and stays within the list, since the pager counts
        // pages from this same list.
        tab.text = list[position].title
    }

    override fun initData() {
        getNoteCardMenu()
    }


}
