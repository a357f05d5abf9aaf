/*
 * Paged list of records backed by an adapter with load-more and a swipe refresh. Requests go to
 * the presenter as loadRecords(page). Replies come back through updateView as a BaseMessage with
 * type 1, what holding the page number and obj holding that page's items. The page field is
 * shared: load-more increments it and refresh resets it to 1. A stale load-more reply is dropped
 * by comparing its page with the current one.
 */
package com.elsanex.toyo.function.yueban.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.adapter.YuebanRecordAdapter
import com.elsanex.toyo.function.yueban.bean.YuebanRecordListItem
import com.umeng.pro.YuebanPresenter
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

/**
 * 约伴徒步记录列表
 */
class YuebanRecordListActivity : BaseActivity<YuebanPresenter>(){
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, YuebanRecordListActivity::class.java)
            context.startActivity(intent)
        }
    }

    init {
        mPresenter = YuebanPresenter(this)
    }

    /**
     * One-based number of the most recent page requested; the first load in initData uses 1.
     */
    private var page = 1
    private val adapter: YuebanRecordAdapter by lazy { YuebanRecordAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_record_list)
        initView()
        initData()
    }

    override fun initData() {
        mPresenter?.loadRecords(page)
    }

    override fun initView() {
        val toolbar_title: TextView = findViewById(R.id.toolbar_title)
        val back: FrameLayout = findViewById(R.id.toolbar_back)
        toolbar_title.text = "约伴徒步记录列表"
        back.setOnClickListener { finish() }

        ArmsUtils.configRecycleView(findViewById(R.id.recordList), LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recordList).adapter = adapter
        adapter.setOnLoadMoreListener({
            // Incremented before the request, so the reply's what matches the new value, e.g. 1
            // becomes 2.
            page += 1
            mPresenter?.loadRecords(page)
        }, findViewById(R.id.recordList))
        ArmsUtils.setSwipeRefresh(findViewById(R.id.recordRefresh), R.color.colorPrimary) {
            // Resetting to 1 also makes any in-flight reply for a higher page stale.
            page = 1
            mPresenter?.loadRecords(page)
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // A reply for a later page than the one now wanted is a load-more that a refresh overtook.
        if (message.type == 1 && message.what > page) return
        // The spinner is stopped for every reply that passes the check, not only type 1.
        if (findViewById<SwipeRefreshLayout>(R.id.recordRefresh).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.recordRefresh).isRefreshing = false
        }
        when (message.type) {
            1 -> {
                val list = message.obj as List<YuebanRecordListItem>
                // Ten is the page size: 7 items ends load-more, but exactly 10 keeps it open, so
                // one more request is needed to learn the list ended.
                if (list.size < 10) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                // Page 1 replaces the list (first load or refresh); later pages append.
                if (message.what == 1) adapter.setNewData(list) else adapter.addData(list)
            }
        }
    }
}
