/*
 * Shows moments that match a filter passed in the launching intent, in a two-column grid that
 * loads more items as the user scrolls. onCreate reads the extras, builds the list and asks
 * CommonPresenter2 for the first page. The adapter's load-more callback requests each later page.
 * Every result comes back through updateView, which appends it and decides whether paging is
 * finished. Item taps are handed to the presenter.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elsanex.toyo.R
import com.elsanex.toyo.function.tubufriend.adapter.MomentAdapter
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.umeng.pro.CommonPresenter2
import com.elsanex.toyo.utils.EmptyViewFactory

import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

class MomentFilterActivity : BaseSwipeBackActivity<CommonPresenter2>() {

    /**
     * Filter value from the "extra_data" extra. It is null when that extra is missing, and it is
     * sent unchanged with every request.
     */
    private var favorType: String? = null
    private lateinit var mAdapter: MomentAdapter

    /**
     * The presenter is created at construction, so it already exists when onCreate runs the calls
     * below.
     */
    init {
        mPresenter = CommonPresenter2(this)
    }

    override fun initData() {
        mPresenter?.getFilterMoments(favorType)
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "筛选结果"
        // Pull-to-refresh is switched off, so new items arrive only through load-more.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        mAdapter = MomentAdapter(mutableListOf())
        ArmsUtils.configRecycleView(findViewById<RecyclerView>(R.id.rvList), GridLayoutManager(applicationContext, 2))
        mAdapter.openLoadAnimation()
        // Every load-more request sends the same favorType as the first request.
        mAdapter.setOnLoadMoreListener(
            {
                mPresenter?.getFilterMoments(favorType)
            },
            findViewById<RecyclerView>(R.id.rvList)
        )
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter

        // Converts 10dp to device pixels for the grid's left and right padding.
        val dp2px = AutoSizeUtils.dp2px(applicationContext, 10f)
        findViewById<RecyclerView>(R.id.rvList).setPadding(dp2px, 0, dp2px, 0)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val moment = mAdapter.getItem(position)!!
            mPresenter?.onItemChildClick(view, moment)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val user = mAdapter.getItem(position)!!
            mPresenter?.toUserProfileActivity(user.uid)
        }
        // The loading text stays until the first response arrives, when updateView replaces it
        // with the no-data text.
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        // Extras are read first so that favorType and the business type are set before initData
        // sends the first request. initView must also run before initData because mAdapter is
        // lateinit and updateView uses it.
        readIntentExtras()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
        if (message.type == 1) {
            val moments = message.obj as MutableList<Moment>
            mAdapter.addData(moments)
            // A page with fewer than 10 items means there is nothing more to load
            if (moments.size < 10) {
                // For example, a page of 7 items ends paging, while a page of exactly 10 lets the
                // adapter ask for another.
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        }
    }

    private fun readIntentExtras() {
        // Falls back to 1 when the extra is absent.
        val businessType = intent.getIntExtra("extra_business_type", 1)
        favorType = intent.getStringExtra("extra_data")
        mPresenter?.setBusinessType(businessType)
    }

}
