/*
 * Shows a paged list fetched from the API for the type id passed in the launching intent. onCreate
 * builds the views and then runs the first request. Pull-to-refresh resets page to 1 and load-more
 * raises it before requesting again. The shared page counter decides in the result callback
 * whether rows replace or extend the adapter's data. Tapping a row opens its url in a web page.
 */
package com.elsanex.toyo.function.refactor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.refactor.adapter.RefactorItemAdapter
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_activity_single_list_layout.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.RefactorItem
import me.valmetor.base.net.execute
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

/**
 * Paged list of items of one type; tapping an item opens its page.
 */
class RefactorListActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * One-based page number sent with each request; a failed load-more rolls it back.
     */
    private var page = 1
    /**
     * Never sent to the server; it only detects the last page, so a reply of 7 rows (fewer than
     * 10) ends paging.
     */
    private var pageSize = 10
    private lateinit var adapter: RefactorItemAdapter

    companion object Launcher {
        /**
         * Stores typeId and title as extras, which loadRefactorList and initView read back.
         */
        fun start(activity: Activity, title: String, typeId: String) {
            activity.startActivity(
                Intent(activity, RefactorListActivity::class.java).apply {
                    putExtra("extra_id", typeId)
                    putExtra("extra_title", title)
                }
            )
        }
    }

    private fun loadRefactorList() {
        launch({
            // The !! operators throw when the token or the extra_id extra is null.
            val params = mapOf(
                "page" to page.toString(),
                "token" to TokenManager.getInstance().getToken()!!,
                "type_id" to intent.getStringExtra("extra_id")!!
            )
            execute { api.getRefactorListByType(params) }
        }, { result ->
            if (result is Result.Success) {
                swipeRefreshLayout.isRefreshing = false
                // The empty-view text changes from the loading text only after a successful reply.
                adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
                if (page == 1) {
                    adapter.setNewData(result.data)
                } else {
                    adapter.addData(result.data)
                }
                if (result.data.size < pageSize) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            } else {
                swipeRefreshLayout.isRefreshing = false
                // A failure on page 1 only stops the spinner; on a later page, page is decremented
                // so the next load-more asks for the same page again.
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
            }
        })
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRefreshData() {
        page = 1
        initData()
    }

    private fun onLoadMore() {
        page++
        initData()
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter refers to the field, because the adapter parameter shadows it.
        val item = this.adapter.getItem(position)!!
        WebPageActivity.start(this, item.title, item.url)
    }

    override fun initData() {
        loadRefactorList()
    }

    override fun initView() {
        findViewById<android.widget.TextView>(R.id.tvTitle).text = intent.getStringExtra("extra_title")
        flBack.setOnClickListener(::onBackClicked)
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, ::onRefreshData)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = RefactorItemAdapter(mutableListOf())
        // Binding to rvList lets scrolling to the end of the list call onLoadMore.
        adapter.setOnLoadMoreListener(::onLoadMore, rvList)
        adapter.openLoadAnimation()
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener(::onItemClicked)
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中"))
        rvList.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        // initView must come before initData because the result callback uses the lateinit
        // adapter.
        initView()
        initData()
    }
}
