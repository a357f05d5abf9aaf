/*
 * Shows a paged list of topic notifications through AllTopicAdapter and MessagePresenter.
 * Pull-to-refresh and load-more both go through initData, and the shared isRefresh flag tells
 * updateView whether to replace or append the returned page. Tapping an item opens
 * TopicDetailActivity, and an unread item is also marked read. onCreate must read typeId before
 * initData runs, because typeId is lateinit.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.adapter.AllTopicAdapter
import com.elsanex.toyo.function.main.squre.bean.Data
import com.elsanex.toyo.function.main.squre.view.topic.TopicDetailActivity
import com.umeng.pro.MessagePresenter
import kotlinx.android.synthetic.main.activity_topic_message.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.Decoration

class TopicMessageActivity : BaseActivity<MessagePresenter>() {

    /**
     * The presenter is built in the initializer, so it already exists when onCreate calls
     * initData.
     */
    init {
        mPresenter = MessagePresenter(this)
    }

    /**
     * Set by the refresh and load-more listeners and read in updateView: true replaces the list,
     * false appends to it.
     */
    private var isRefresh: Boolean = true
    private lateinit var typeId: String
    private lateinit var adapter: AllTopicAdapter


    override fun initData() {
        mPresenter?.getMessages(isRefresh, typeId)

    }

    override fun initView() {

        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "话题通知"
        adapter = AllTopicAdapter()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(Decoration
                .builder()
                .color(resources.getColor(R.color.line_color))
                .height(2)
                .build())
        recycler.adapter = adapter
        refresh.setColorSchemeResources(R.color.colorPrimary)
        refresh.setOnRefreshListener {
            isRefresh = true
            initData()
        }
        adapter.setOnLoadMoreListener({
            isRefresh = false
            initData()
        }, recycler)
        // The detail screen opens on every tap. The read-status call happens only while the item's
        // status is "0".
        adapter.setOnItemClickListener { adapter2, view, i ->
            val intent1 = Intent(this@TopicMessageActivity, TopicDetailActivity::class.java)
            intent1.putExtra("topicId", adapter.getItem(i)?.topic_id)
            startActivity(intent1)
            if (adapter.getItem(i)?.messageStatus == "0") {
                mPresenter?.changState(view, adapter.getItem(i)?.messageId)
                // The item is flipped to "1" locally and redrawn, so later taps on it skip
                // changState.
                adapter.getItem(i)?.messageStatus = "1"
                adapter.notifyItemChanged(i)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_message)
        // This must run before initData, because initData passes typeId to the presenter.
        typeId = intent.getStringExtra("extra_event_menu_id")
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {

        refresh.isRefreshing = false
        val datas: List<Data> = message.obj as List<Data>
        if (isRefresh) {
            adapter.setNewData(datas)
        } else {
            adapter.addData(datas)
        }
        adapter.loadMoreComplete()
        // The page size is ten. A page of 7 means no more data, so load-more is turned off, while
        // a full page of 10 lets another request happen.
        if (datas.size < 10) {
            adapter.loadMoreEnd()
        }

    }
}
