/*
 * Shows a paged list of moment messages and opens a moment's detail screen when one is tapped.
 * Requests go through CirclePresenter2, and results come back through updateView as a BaseMessage
 * whose type picks the branch: type 1 replaces the list, type 2 appends to it, and type 9 carries
 * a single moment to open. Pull-to-refresh and the initial load both request with refresh = true,
 * while the adapter's load-more callback requests with refresh = false. The adapter must be built
 * in initView before any result reaches updateView.
 */
package com.elsanex.toyo.function.circle.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elsanex.toyo.function.main.squre.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CirclePresenter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.common_activity_single_list_layout.*

import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit

/**
 *  用户消息页
 */
class MomentMsgActivity : BaseSwipeBackActivity<CirclePresenter2>() {

    private lateinit var mAdapter: MomentMessageAdapter

    init {
        // The presenter is created at construction, so it exists before onCreate calls initView
        // and initData.
        mPresenter =  CirclePresenter2(this)
    }

    override fun initData() {
        mPresenter?.getMomentMsg(refresh = true)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.toolbar_back))
                .subscribe { onBackPressed() }
        val titleView = findViewById<TextView>(R.id.toolbar_title)
        val rightTitle = findViewById<TextView>(R.id.toolbar_right_title)
        titleView.text = "消息"
        rightTitle.visibility = View.VISIBLE
        rightTitle.text = "一键已读"
        // Asks the presenter to clear unread messages; this handler does not change the list, so
        // the rows keep their current state.
        RxView.clicks(rightTitle).subscribe {
            mPresenter?.clearUnreadMsg()
        }
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, com.elsanex.toyo.R.color.colorPrimary,
                SwipeRefreshLayout.OnRefreshListener {
                    mPresenter?.getMomentMsg(refresh = true)
                    // The spinner is stopped after 1500 ms even if no result arrives; updateView
                    // also stops it as soon as one does.
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { swipeRefreshLayout?.isRefreshing = false }
                })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        mAdapter = MomentMessageAdapter(arrayListOf())
        // A placeholder empty view is shown during the first load and is replaced in updateView
        // once type 1 data arrives.
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中..."))
        rvList.adapter = mAdapter
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getMomentMsg(refresh = false)
        }, rvList)
        mAdapter.setOnItemClickListener { _, view, position ->
            val moment = mAdapter.getItem(position)
            moment?.let {
                // Only rows whose is_unread is "0" call changState. The flag is then set to "1" on
                // the item itself, so a second tap on the same row skips the call.
                if(it.is_unread == "0"){
                    mPresenter?.changState(view.findViewById(com.elsanex.toyo.R.id.tv_message_number),it.msg_id)
                    it.is_unread = "1"
                }
                // Every tap requests the detail, which comes back as type 9 and starts
                // MomentDetailActivity.
                mPresenter?.getMomentDetail(it.tid)
            }
        }
        //设置分割线
        rvList.addItemDecoration(
                Decoration.builder()
                        .footerCount(1)
                        .color(ContextCompat.getColor(rxContext, com.elsanex.toyo.R.color.line_color))
                        .height(1)
                        .build()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.common_activity_single_list_layout)
        // initView must run before initData, because updateView reads mAdapter, a lateinit that
        // throws if it is read before initView assigns it.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any result stops the refresh spinner, including types that do not touch the list.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            1 -> {
                val data = message.obj as ArrayList<MomentMessage>
                mAdapter.setNewData(data)
                mAdapter.loadMoreComplete()
                // A page with fewer than 10 items ends paging. For example, a first page of 7
                // items calls loadMoreEnd, so no further request is made.
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何信息~"))
            }
            2 -> {
                val data = message.obj as ArrayList<MomentMessage>
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            9 -> {
                val data = message.obj as MomentBean.Moment
                val circle: CircleItem = CircleItemConverter.getInstance().convert(data)
                // The moment is converted to a CircleItem and passed as a JSON string extra, along
                // with an event type of -1.
                startActivity(Intent(rxContext, MomentDetailActivity::class.java).apply {
                    putExtra("extra_event_info", GsonKit.objectToJson(circle))
                    putExtra("extra_event_type", -1)
                })
            }
        }
    }
}
