/*
 * Shows a paged, pull-to-refresh list of topic categories fetched from the API with the user's
 * token. The swipe refresh calls resetAndReload and the adapter's load-more calls loadNextPage;
 * both change the shared page counter and then call initData, which requests that page. The
 * response handler replaces the list for page 1, appends for later pages, and stops load-more once
 * a page returns fewer than pageSize items. Tapping an item's tvMore view opens TopicListActivity
 * for that category.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.TopicCategoryAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.TopicCategoryBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

class TopicCategoryActivity : BaseActivity<BasePresenter<*>>(){


    private lateinit var mAdapter: TopicCategoryAdapter
    /**
     * One-based page index shared by refresh, load-more and the response handler.
     */
    private var page = 1
    /**
     * Not sent with the request; it is only the threshold for detecting the last page, e.g. 7
     * items is below 10, so load-more ends.
     */
    private var pageSize = 10

    companion object {
        fun launch(activity: Activity){
            activity.startActivity(Intent(activity, TopicCategoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
    }



    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "全部社群"
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener ( ::onBackClick )

        mAdapter = TopicCategoryAdapter(mutableListOf())
        ArmsUtils.setSwipeRefresh(
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout), R.color.colorPrimary
            ,::resetAndReload
        )
        ArmsUtils.configRecycleView(
            findViewById<RecyclerView>(R.id.rvList),
            LinearLayoutManager(this)
        )
        mAdapter.setOnLoadMoreListener({ loadNextPage() },  findViewById<RecyclerView>(R.id.rvList))
        mAdapter.openLoadAnimation()
        mAdapter.setOnItemChildClickListener(::onItemChildClick)
        // Placeholder for the first load; a successful response swaps it for the no-data view.
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中")
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
    }


    private fun onBackClick(view:View){
        finish()
    }
    private fun resetAndReload(){
        page = 1
        initData()
    }

    private fun loadNextPage(){
        // Incremented before the request; the failure branch decrements it so a retry asks for the
        // same page again.
        page++
        initData()
    }

    private fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        // The non-null assertion assumes the clicked position is inside the adapter's data.
        val data = mAdapter.getItem(position)!!

        if (view.id == R.id.tvMore){
            com.elsanex.toyo.function.main.main.view.TopicListActivity.start(this, data.category_name,data.category_id)
        }
    }

    override fun initData() {
        getTopicCategories()
    }

    private fun getTopicCategories() {
        // Snapshot of the page at request time, compared in the callback to detect stale
        // responses.
        val requestPage = page
        launch(
            {
                val map = mutableMapOf<String, String>()
                map["page"] = requestPage.toString()
                val token: String = TokenManager.getInstance().token
                map["token"] = token
                return@launch execute { getApi().getTopicCategories(map) }
            },
            {
                // Drops outdated results, e.g. a refresh resets page to 1 while page 3 is in
                // flight, so the page 3 response is ignored instead of being appended.
                if (requestPage != page) return@launch
                when (it) {
                    is Result.Success -> {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        mAdapter.emptyView = EmptyViewFactory.createEmptyView( "暂无数据")
                        // Page 1 replaces all rows so a refresh clears earlier pages.
                        if (page == 1){
                            mAdapter.setNewData(it.data)
                        } else {
                            mAdapter.addData(it.data)
                        }
                        if (it.data.size < pageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                    else -> {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        // A failed first page only stops the refresh spinner; page stays at 1 and
                        // load-more is not marked failed.
                        if (page > 1) {
                            page--
                            mAdapter.loadMoreFail()
                        }
                    }
                }
            }
        )
    }
}
