/*
 * Shows one paged list of either greeting messages or follow notifications, chosen by the integer
 * extra passed to start. initView reads that extra, builds the adapter and wires refresh,
 * load-more and item clicks. It must run before initData, which uses the adapter and asks the
 * presenter for the first page, and onCreate keeps that order. The presenter answers through
 * updateView: type 1 replaces the list and type 2 appends a page. A login event only sets a flag,
 * and the next onResume reloads the first page.
 */
package com.elsanex.toyo.function.main.message.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.adapter.GreetFollowMsgAdapter
import com.elsanex.toyo.function.main.message.bean.GreetFollowMsg
import com.elsanex.toyo.function.yueban.view.YueBanTalentActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_activity_single_list_layout.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import com.umeng.pro.MessagePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.elsanex.toyo.common.UserManager

/**
 * 打招呼消息 与 关注通知消息页面（共用 Activity）
 */
class GreetFollowMsgActivity : BaseActivity<MessagePresenter>() {

    private var businessType = 0 // 0=打招呼 1=关注通知
    /**
     * Set by the login event and cleared once onResume has requested the first page again.
     */
    private var needReload = false
    private lateinit var mAdapter: GreetFollowMsgAdapter

    companion object {
        /**
         * Only the value 1 selects follow notifications, and any other value shows the greeting
         * list.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, GreetFollowMsgActivity::class.java)
            intent.putExtra("extra_business_type", type)
            activity.startActivity(intent)
        }
    }

    init {
        mPresenter = MessagePresenter(this)
    }

    /**
     * Runs on a background thread, so it only records that a reload is due and leaves the views
     * alone.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun onLoginEvent(msg: String) {
        needReload = true
    }

    override fun initData() {
        // When logged out, the empty view goes straight from the loading text to the no-data text,
        // but the first-page request is still sent.
        if (!UserManager.get().isLoggedIn) {
            mAdapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
        }
        mPresenter?.getGreetFollowMsgs(businessType, true)
    }

    override fun initView() {
        // Keeps 0 when the extra is absent.
        businessType = intent.getIntExtra("extra_business_type", businessType)
        tvTitle.text = if (businessType == 1) "关注通知" else "打招呼"
        flBack.setOnClickListener { finish() }

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.getGreetFollowMsgs(businessType, true)
            // The spinner is cleared by a one-second timer rather than by the reply, so it stops
            // after one second even if the request is still running or has failed.
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { swipeRefreshLayout.isRefreshing = false }
        }

        mAdapter = GreetFollowMsgAdapter(ArrayList())
        mAdapter.openLoadAnimation()
        // Load-more passes false to ask for the next page, while refresh and the first load pass
        // true to start over.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getGreetFollowMsgs(businessType, false)
        }, rvList)

        val layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvList.layoutManager = layoutManager
        rvList.adapter = mAdapter
        mAdapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) as GreetFollowMsg
            // Marking an item read only changes the local item and redraws that row, and nothing
            // here tells the presenter.
            if (item.read == "0") {
                item.read = "1"
                mAdapter.notifyItemChanged(position)
            }
            // Only in follow mode with attentionType 2 does a click open the talent screen with
            // item.uid, and every other click opens the profile for item.tuid.
            if (businessType == 1 && item.attentionType == 2) {
                val intent = Intent(this, YueBanTalentActivity::class.java)
                intent.putExtra("uid", item.uid)
                intent.putExtra("from", "message")
                startActivity(intent)
            } else {
                mPresenter?.toUserProfileActivity(item.tuid)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (needReload) {
            mPresenter?.getGreetFollowMsgs(businessType, true)
            needReload = false
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every reply replaces the loading text, so an empty result shows the no-data text.
        mAdapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
        // Posts an empty string under this tag on every reply, whatever its type.
        EventBus.getDefault().post("", "tpns_message_received")
        when (message.type) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as List<GreetFollowMsg>
                mAdapter.setNewData(list)
                // A page with fewer than 10 items counts as the last one. For example, 7 items end
                // load-more, while a full page of 10 leaves it open.
                if (list.size < 10) mAdapter.loadMoreEnd()
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as List<GreetFollowMsg>
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                if (list.size < 10) mAdapter.loadMoreEnd()
            }
        }
    }
}
