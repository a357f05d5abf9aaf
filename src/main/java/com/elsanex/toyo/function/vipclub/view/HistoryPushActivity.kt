/*
 * Shows a paged list of recommendation records loaded through VipPresenter.initPushHistory, with
 * true for a fresh first load or refresh and false for the next page. updateView replaces the list
 * when the message type is 0 and appends when it is 1. A page with fewer than 10 items stops
 * load-more. Tapping a record opens one of two screens, chosen by its type field.
 */
package com.elsanex.toyo.function.vipclub.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.cp.view.YuebuMatchResultActivity
import com.elsanex.toyo.function.vipclub.adapter.HistoryPushAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.umeng.pro.PushHitstoryInfo
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.VipPresenter
import kotlinx.android.synthetic.main.activity_history.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class HistoryPushActivity : BaseSwipeBackActivity<VipPresenter>() {

    private lateinit var mAdapter: HistoryPushAdapter

    override fun initView() {

        RxView.clicks(findViewById(me.valmetor.base.R.id.iv_out))
            .subscribe { this@HistoryPushActivity.onBackPressed() }

        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "推荐记录"

        // The presenter must exist before the listeners can fire and before the first load further
        // down.
        mPresenter = VipPresenter(this)

        ArmsUtils.setSwipeRefresh(
            swipe_refresh_layout,
            R.color.colorPrimary,
            SwipeRefreshLayout.OnRefreshListener {
                // 刷新事件
                mPresenter?.initPushHistory(true)
                // The spinner is cleared after a fixed 1500 ms, not when the data arrives.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { swipe_refresh_layout.isRefreshing = false }
            }
        )
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = HistoryPushAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more starts when the list is one item from its end.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener(
            {
                // 加载更多
                mPresenter?.initPushHistory(false)
            }, rvList
        )

        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.getItem(position)?.type == "2"){
                // The chat account is the item's id with "toyu_" in front, e.g. id "42" gives
                // "toyu_42".
                NimUIKit.startP2PSession(rxContext, "toyu_" + mAdapter.getItem(position)?.id)
            }else{
                val intent = Intent(rxContext, YuebuMatchResultActivity::class.java)
                intent.putExtra("cid", mAdapter.getItem(position)?.id)
                // The screen receives the record id as cid and the logged-in user's uid from
                // UserManager.
                intent.putExtra("uid", UserManager.instance.uid)
                // The event type is always "0" on this path, unlike HistoryActivity, which takes
                // it from its own intent.
                intent.putExtra("extra_event_type", "0")
                startActivity(intent)

            }
        }

        // This first load runs only after mAdapter and its listeners are set, because updateView
        // uses the lateinit adapter.
        mPresenter?.initPushHistory(true)
        rvList.addItemDecoration(
            Decoration.builder().footerCount(1).color(ContextCompat.getColor(rxContext, R.color.line_color)).height(3).build()
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView so that the synthetic views rvList and
        // swipe_refresh_layout can be found.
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
                // obj must be a list of PushInfo. The cast checks only that it is a MutableList,
                // not the type of its elements.
                val list = message.obj as MutableList<PushHitstoryInfo.PushInfo>
                mAdapter.setNewData(message.obj as MutableList<PushHitstoryInfo.PushInfo>)
                // For example, 4 items on the first page (4 < 10) close load-more at once. A full
                // page of 10 keeps it open for one more request.
                if (list.size < 10){
                    mAdapter.loadMoreEnd()
                }
            }
            1 ->{
                val list = message.obj as MutableList<PushHitstoryInfo.PushInfo>
                mAdapter.addData(list)
                // Finishes the current load-more so another one can start. loadMoreEnd may still
                // close paging right after.
                mAdapter.loadMoreComplete()
                if (list.size < 10){
                    mAdapter.loadMoreEnd()
                }
            }
            else ->{}
        }
    }
}
