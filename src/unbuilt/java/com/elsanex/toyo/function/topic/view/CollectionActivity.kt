package com.elsanex.toyo.function.topic.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.bean.Data
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.si1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_collection.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class CollectionActivity : BaseSwipeBackActivity<si1>() {
    private lateinit var adapter:TopicAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        initView()
        initData()
    }

    override fun initData() {
        mPresenter = si1(this)
        // Show the spinner before the first request; updateView clears it when a result arrives.
        swipe_refresh_layout.isRefreshing = true
        mPresenter?.a(true)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.ivLeft)).subscribe(object : Consumer<Any?>{
            override fun accept(any: Any?) {
                onBackPressed()
            }
        })
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = "我收藏的攻略"
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh uses the same path as the event, so both reload and stop the
                // spinner after two seconds.
                refresh("update_collect_list")
            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        adapter = TopicAdapter(ArrayList())
        rvList.adapter = adapter
        adapter.openLoadAnimation()
        // Load-more fires once the last item comes into view.
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.a(false)
            }
        }, rvList)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                mPresenter?.a(this@CollectionActivity.adapter.getItem(i))
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                val item: TopicBean.MsgBean? = this@CollectionActivity.adapter.getItem(i)
                when (view.id) {
                    R.id.tvShare -> {
                        // Missing fields are passed as empty strings, never null.
                        ShareHelper.share(
                            rxContext,
                            item?.nid ?: "",
                            item?.title?: "",
                            item?.list_poster?: "",
                            item?.url?:"",
                            4
                        )
                    }
                    R.id.tvLikeCount -> {
                        mPresenter?.a(item?.nid ?: "", true, i)
                    }
                    else -> {
                        // The look and comment counters land here and open the detail screen with
                        // the item as JSON; a null item is ignored.
                        item ?: return
                        val intent = Intent(rxContext, TopicInfoActivity::class.java)
                        intent.putExtra("extra_counseling_info_title",item.title)
                        intent.putExtra("extra_counseling_info",GsonKit.objectToJson(item))
                        startActivity(intent)
                    }
                }
            }

        })
    }

    /**
     * Called by the event bus on the main thread and directly from onRefresh; other messages are
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    fun refresh(msg:String){
        when(msg){
            "update_collect_list" -> {
                mPresenter?.a(true)
                // Stop the refresh indicator after two seconds
                Observable.timer(2000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(aLong: Long) {
                            swipe_refresh_layout.isRefreshing = false
                        }
                    })
            }
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipe_refresh_layout.isRefreshing = false
        // Set on every update so it appears whenever the list ends up empty.
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无收藏信息！")
        // Type 1 replaces the list, 2 appends a page, 3 updates one row's like state.
        when (message.type) {
            1 -> {
                val topicBean = message.obj as TopicBean
                adapter.setNewData(topicBean.ret)
                // A page under 10 items is taken as the last, e.g. 7 items ends load-more.
                if (topicBean.ret.size < 10) adapter.loadMoreEnd()
            }
            2 -> {
                val data = message.obj as TopicBean
                adapter.addData(data.ret)
                // The footer leaves its loading state first, then is marked finished if the page
                // was short.
                adapter.loadMoreComplete()
                if (data.ret.size < 10) adapter.loadMoreEnd()
            }
            3 -> {
                val data = message.obj as Data
                // The position indexes the current list, so that row must still exist; the counts
                // must be numeric strings or toInt throws.
                adapter.data[data.position].like_num = data.news_like_num.toInt()
                adapter.data[data.position].is_do = data.is_do.toInt()
                adapter.notifyItemChanged(data.position)
            }
        }
    }
}
