package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.EventPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_my_event.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

class MyEventActivity : BaseSwipeBackActivity<EventPresenter>() {

    companion object {
        const val TYPE_JOINED_EVENT = 0
        const val TYPE_HIKING_RACE = 1
    }

    /**
     * Filled from the "businessType" extra, defaulting to 0; any value other than
     * TYPE_JOINED_EVENT is treated as hiking races.
     */
    private var businessType: Int = 0
    private lateinit var mAdapter: HomeItemAdapter

    override fun initData() {
        mPresenter = EventPresenter(this)
        // The literal 0 here equals TYPE_JOINED_EVENT.
        if (businessType == 0) {
            mPresenter?.loadJoinedEvents(true)
        } else {
            mPresenter?.loadHikingRaces(true)
        }
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(Consumer<Any> {
            onBackPressed()
        })

        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        if (businessType == TYPE_JOINED_EVENT) {
            title.text = "我参加的活动"
        } else {
            title.text = "我的徒步赛事"
        }

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        mAdapter = HomeItemAdapter(ArrayList())
        rvList.adapter = mAdapter

        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        // Later pages pass false, while initData passes true for the first load.
        mAdapter.setOnLoadMoreListener({
            if (businessType == TYPE_JOINED_EVENT) {
                mPresenter?.loadJoinedEvents(false)
            } else {
                mPresenter?.loadHikingRaces(false)
            }
        }, rvList)
        mAdapter.setOnItemClickListener { _, _, i ->
            mAdapter.getItem(i)?.let { bean ->
                mPresenter?.openItem(bean)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_event)
        // initVar must run first, because initView and initData both read businessType, which
        // otherwise stays 0 and shows the joined-events list.
        initVar()
        initView()
        initData()
    }

    // Type 1 delivers the first page and replaces the list, type 2 appends the next page
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                // Every item gets type 4 before reaching the adapter, on both the first page and
                // appended ones.
                val data: java.util.ArrayList<HomeItemBean> = message.obj as ArrayList<HomeItemBean>
                data.forEach {
                    it.type = 4
                }
                mAdapter.setNewData(data)
                mAdapter.loadMoreComplete()
                // A page with fewer than 10 items is taken as the last one, so load-more stops
                // after it.
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                // The empty view is set only when the first page arrives.
                val view = EmptyViewFactory.createEmptyView("暂无任何活动~")
                mAdapter.emptyView = view
            }
            2 -> {
                val data: java.util.ArrayList<HomeItemBean> = message.obj as ArrayList<HomeItemBean>
                data.forEach {
                    it.type = 4
                }
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    private fun initVar() {
        businessType = intent.getIntExtra("businessType", 0)
    }

}
