/*
 * Shows a paged two-column grid of topics for one category, whose id and title arrive as intent
 * extras set by start. onCreate sets the layout, then initView wires the list, pull-to-refresh and
 * load-more, and then initData fetches the first page. The page field is state shared by these
 * paths: refresh resets it to 1, load-more increments it, and loadTopics reads it to choose
 * between replacing and appending results. Tapping a topic opens HotTopicActivity with that
 * topic's title and id.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.CircleTopicAdapter
import com.elsanex.toyo.function.main.squre.view.topic.HotTopicActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.view.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.common_activity_single_list_layout.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.net.bean.HotTopic
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

class TopicListActivity : BaseActivity<BasePresenter<*>>() {

    private lateinit var mAdapter: CircleTopicAdapter
    /**
     * One-based; only page 1 replaces the adapter contents, and later pages append.
     */
    private var page: Int = 1
    /**
     * Never sent with the request; it only detects the last page, so a response with 7 items ends
     * load-more, while one with 10 allows another.
     */
    private var pageSize: Int = 10

    private fun loadTopics() {
        launch( {
            val params: MutableMap<String, String> = mutableMapOf<String, String>()
            params["page"] = page.toString()
            params["token"] = TokenManager.getInstance().token
            // Comes from the extra set by start; the !! throws if the activity is started without
            // it.
            params["category_id"] = intent.getStringExtra("extra_id")!!
            execute {
                getApi().getTopicByCategory(params)
            }
        }, {
            if (it is Result.Success) {
                swipeRefreshLayout.isRefreshing = false
                // Replaces the loading placeholder so that an empty result shows the no-data view.
                mAdapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
                if (page == 1) {
                    mAdapter.setNewData(it.data)
                } else {
                    mAdapter.addData(it.data)
                }
                if (it.data.size < pageSize) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            } else {
                swipeRefreshLayout.isRefreshing = false
                // A failed later page is rolled back, so the next load-more asks for the same page
                // again; for example, a failure on page 3 restores page to 2. A failed first page
                // only stops the spinner.
                if (page > 1) {
                    page--
                    mAdapter.loadMoreFail()
                }
            }
        })
    }


    override fun initData() {
        loadTopics()
    }

    override fun initView() {
        intent.run {
            val name = getStringExtra("extra_title")
            findViewById<android.widget.TextView>(R.id.tvTitle).text = name
        }
        flBack.setOnClickListener {
            finish()
        }
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            page = 1
            initData()
        }
        rvList.layoutManager = GridLayoutManager(this, 2)
        // Must match the span count of the GridLayoutManager above so that the spacing lines up
        // with the columns.
        val spanCount = 2
        val spacing = AutoSizeUtils.dp2px(this, 6f)
        val includeEdge = true
        rvList.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0))
        mAdapter = CircleTopicAdapter(arrayListOf())
        mAdapter.setOnLoadMoreListener({
            page++
            initData()
        }, rvList)
        mAdapter.openLoadAnimation()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val topic = mAdapter.getItem(position)!!
            HotTopicActivity.start(this@TopicListActivity, topic.title, "", topic.topic_id)
        }
        // Stays visible until the first response swaps it in loadTopics.
        mAdapter.setEmptyView(EmptyViewFactory.create("加载中"))
        rvList.adapter = mAdapter
    }


    companion object {
        fun start(activity: Activity, categoryName: String, categoryId: String) {
            val intent = Intent(activity, TopicListActivity::class.java)
            intent.putExtra("extra_id", categoryId)
            intent.putExtra("extra_title", categoryName)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because the synthetic view references resolve against this
        // layout.
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
    }
}
