/*
 * Shows a paged list of application history records for the event type named by the
 * "extra_event_type" intent extra. Each request goes through VipPresenter.initHistory, with true
 * for a fresh first load or refresh and false for the next page. updateView replaces the list when
 * the message type is 0 and appends when it is 1. A page with fewer than 10 items turns off
 * further load-more.
 */
package com.elsanex.toyo.function.vipclub.view

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.vipclub.adapter.HistoryAdapter
import com.elsanex.toyo.function.vipclub.model.ApplyHistoryInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.VipPresenter
import kotlinx.android.synthetic.main.activity_history.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class HistoryActivity : BaseSwipeBackActivity<VipPresenter>() {

    private lateinit var mAdapter: HistoryAdapter

    override fun initView() {

        RxView.clicks(findViewById(me.valmetor.base.R.id.iv_out))
            .subscribe { this@HistoryActivity.onBackPressed() }

        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "申请记录"

        val eventType = intent.getStringExtra("extra_event_type")
        // The presenter must exist before the refresh and load-more listeners can fire and before
        // the first load below. eventType is passed on unchanged, even when the extra is absent.
        mPresenter = VipPresenter(this)

        ArmsUtils.setSwipeRefresh(
            swipe_refresh_layout,
            R.color.colorPrimary,
            SwipeRefreshLayout.OnRefreshListener {
                // 刷新事件
                mPresenter?.initHistory(eventType,true)
                // The spinner is hidden after a fixed 1500 ms, whether or not the request has
                // finished.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { swipe_refresh_layout.isRefreshing = false }
            }
        )
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = HistoryAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // With a preload number of 1, load-more starts when the list is one item from its end, not
        // only at the very bottom.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener(
            {
                // 加载更多
                mPresenter?.initHistory(eventType,false)
            }, rvList
        )
        // This first load runs only after mAdapter is assigned, because updateView reads the
        // lateinit adapter when results come back.
        mPresenter?.initHistory(eventType,true)
        rvList.addItemDecoration(
            Decoration.builder().footerCount(1).color(ContextCompat.getColor(rxContext, R.color.line_color)).height(5).build()
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties such as
        // rvList and swipe_refresh_layout are looked up in the content view.
        setContentView(R.layout.activity_history)
        initView()
        initData()
    }

    override fun initData() {

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                // obj must hold a list of ApplyInfo. The cast checks only that it is a
                // MutableList, not the type of its elements.
                val list = message.obj as MutableList<ApplyHistoryInfo.ApplyInfo>
                mAdapter.setNewData(message.obj as MutableList<ApplyHistoryInfo.ApplyInfo>)
                // For example, a first page of 7 items (7 < 10) ends load-more at once. A page of
                // exactly 10 leaves it open, so the next load-more still runs and may return an
                // empty page.
                if (list.size < 10){
                    mAdapter.loadMoreEnd()
                }
            }
            1 ->{
                val list = message.obj as MutableList<ApplyHistoryInfo.ApplyInfo>
                mAdapter.addData(list)
                // Marks the current load-more as finished so the adapter accepts another one.
                // loadMoreEnd below then closes paging when the page was short.
                mAdapter.loadMoreComplete()
                if (list.size < 10){
                    mAdapter.loadMoreEnd()
                }
            }
            else ->{}
        }
    }
}
