/*
 * Shows a paged list of topics that the presenter fetches, with pull-to-refresh and load-more, and
 * opens the topic detail screen with the tapped item's topic_id. pageIndex is the state shared by
 * the listeners and updateView. Refresh resets it to 1 and load-more increments it, both before
 * calling initData. When the presenter answers through updateView, pageIndex decides whether the
 * page replaces or extends the list.
 */
package com.elsanex.toyo.function.main.squre.view.topic

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.adapter.AllTopicAdapter
import com.elsanex.toyo.function.main.squre.bean.Data
import com.umeng.pro.TrendsPresenter

import kotlinx.android.synthetic.main.activity_all_topic.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.Decoration

/**

  Function:全部话题列表
 */
class AllTopicActivity: BaseSwipeBackActivity<TrendsPresenter>() {

    private lateinit var adapter: AllTopicAdapter

    /**
     * Page to request next. Only the value 1 makes updateView replace the adapter's data; any
     * other value appends.
     */
    private var pageIndex = 1
    /**
     * Page size sent with each request, and also the threshold that ends paging in updateView.
     */
    private var pageNum = 10

    init {
        mPresenter = TrendsPresenter(this)
    }

    override fun initData() {
        mPresenter?.getTopicList(pageIndex.toString(), pageNum.toString())
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "话题"
        adapter = AllTopicAdapter()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(Decoration.builder()
                .color(resources.getColor(R.color.line_color))
                .height(2)
                .build())
        recycler.adapter = adapter
        refresh.setColorSchemeResources(R.color.colorPrimary)
        refresh.setOnRefreshListener {
            pageIndex = 1
            initData()
        }
        adapter.setOnLoadMoreListener({
            pageIndex++
            initData()
        }, recycler)
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, TopicDetailActivity::class.java)
            intent.putExtra("topicId", adapter.getItem(position)?.topic_id)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_topic)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        refresh.isRefreshing = false
        // Unchecked cast, so the message object must hold a List of Data.
        val list = message.obj as List<Data>
        if (pageIndex == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        adapter.loadMoreComplete()
        // A page shorter than pageNum is taken as the last one. With pageNum 10, a reply of 7
        // items stops further load-more calls; an empty reply does the same.
        if (list.size < pageNum) {
            adapter.loadMoreEnd()
        }
    }
}
