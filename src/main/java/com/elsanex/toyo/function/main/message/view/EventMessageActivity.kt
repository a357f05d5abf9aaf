/*
 * Shows a paged list of HomeItemBean rows in a RecyclerView, with EventPresenter loading and
 * opening the items. onCreate calls initView before initData. That order matters because the
 * presenter is only created in initData, while the adapter it reports into must already exist.
 * Results come back through updateView: type 1 replaces the list and type 2 appends a page. An
 * event-bus message with the tag "update_act_data" reloads from the start.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.EventPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_my_event.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber

class EventMessageActivity : BaseSwipeBackActivity<EventPresenter>() {

    private lateinit var mAdapter: HomeItemAdapter
    override fun initData() {
        // The listeners wired in initView call the presenter with safe calls, so they do nothing
        // until this assignment has run.
        mPresenter = EventPresenter(this)
        mPresenter?.loadMessages(true)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.toolbar_back)).subscribe(object : Consumer<Any?> {
            override fun accept(o: Any?) {
                onBackPressed()
            }
        })
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = intent.getStringExtra("extra_title")
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        mAdapter = HomeItemAdapter(mutableListOf())
        rvList.adapter = mAdapter
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({ mPresenter?.loadMessages(false) }, rvList)
        // An unread item (status "0") is marked read once. It passes its own tv_message_number
        // view to the presenter and then has its local status set to "1", so a second click sends
        // no new request. Every click, read or not, still opens the item.
        mAdapter.setOnItemClickListener { _, view, position ->
            mAdapter.getItem(position)?.let { lisitem ->
                if (lisitem.message_status == "0") {
                    mPresenter?.markMessageRead(view.findViewById(com.elsanex.toyo.R.id.tv_message_number), lisitem.message_id)
                    lisitem.message_status = "1"
                }
                mPresenter?.openItem(lisitem)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_my_event)
        initView()
        initData()
    }

    @Subscriber(tag = "update_act_data")
    fun updateData(msg: String) {
        mPresenter?.loadMessages(true)
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 -> {
                (message.obj as ArrayList<HomeItemBean>).let {
                    // Every incoming item has its type overwritten with 4 before it reaches
                    // HomeItemAdapter.
                    it.forEach { it.type = 4 }
                    mAdapter.setNewData(it)
                    mAdapter.loadMoreComplete()
                    // A first page shorter than 10 items ends paging. For example, 7 items calls
                    // loadMoreEnd, while exactly 10 leaves load-more active.
                    if(it.size < 10) {
                        mAdapter.loadMoreEnd()
                    }
                    mAdapter.emptyView = EmptyViewFactory.getEmptyView("暂无任何活动~")
                }
            }
            // An appended page ends paging only when it is empty, unlike the size check used for
            // the first page. For example, 3 appended items still allow a further request.
            2 -> {//loadMore
                (message.obj as ArrayList<HomeItemBean>).let {
                    it.forEach { it.type = 4 }
                    mAdapter.addData(it)
                    mAdapter.loadMoreComplete()
                    if (it.size <= 0) {
                        mAdapter.loadMoreEnd()
                    }
                }

            }
        }
    }


}
