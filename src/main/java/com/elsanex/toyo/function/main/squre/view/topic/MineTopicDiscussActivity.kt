/*
 * Hosts a MomentFragment built with argument 8 inside the frame container, under a toolbar whose
 * back button finishes the activity. onCreate sets the layout before initView and initData,
 * because both use views from it.
 */
package com.elsanex.toyo.function.main.squre.view.topic

import android.os.Bundle

import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.view.MomentFragment
import com.umeng.pro.TrendsPresenter

import kotlinx.android.synthetic.main.activity_mine_topic_discuss.*

import me.valmetor.base.base.BaseSwipeBackActivity

class MineTopicDiscussActivity: BaseSwipeBackActivity<TrendsPresenter>() {

    override fun initData() {
        val momentFragment = MomentFragment.newInstance(8)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the frame before adding this one.
        fragmentTransaction.replace(R.id.frame, momentFragment)
        fragmentTransaction.commit()
    }

    override fun initView() {
        toolbar_title.text = "话题讨论"
        toolbar_back.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_topic_discuss)
        initView()
        initData()
    }
}
