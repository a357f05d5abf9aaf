/*
 * Shows a paged list of comment-reply messages in a swipe-to-refresh RecyclerView, driven by
 * MomentMessageAdapter and a MessagePresenter. The first load, pull-to-refresh and a login
 * recorded while away all call init(true), and scrolling near the end calls init(false). Results
 * arrive in updateView, where message type 1 replaces the list and type 2 appends to it. A page of
 * fewer than 10 items stops further paging. Tapping a row marks it read locally before opening its
 * detail, and tapping a child view opens the sender's profile.
 */
package com.elsanex.toyo.function.main.message.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.elsanex.toyo.utils.EmptyViewFactory
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_activity_single_list_layout.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import com.umeng.pro.MessagePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.elsanex.toyo.common.UserManager

class CommentMsgActivity : BaseActivity<MessagePresenter>() {

    /**
     * Set by the login event and consumed on the next onResume, so the reload runs on the main
     * thread once the screen is back in front.
     */
    private var pendingRefresh = false
    private lateinit var messageAdapter: MomentMessageAdapter

    /**
     * The presenter is created at construction so it already exists when onCreate reaches
     * initData.
     */
    init {
        mPresenter = MessagePresenter(this)
    }

    companion object Launcher {
        fun start(context: Activity) {
            val intent = Intent(context, CommentMsgActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        // initView must run first because it assigns the lateinit messageAdapter that initData
        // reads. initData can then replace initView's loading placeholder when the user is logged
        // out.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            mPresenter?.init(true)
            pendingRefresh = false
        }
    }

    /**
     * This runs on a background thread, so it only records the flag and touches no views.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun onLoginEvent(user: String) {
        pendingRefresh = true
    }

    override fun initData() {
        // When logged out, the loading placeholder is swapped for a no-data text, but the load
        // below still runs.
        if (!UserManager.get().isLogin) {
            messageAdapter.emptyView = EmptyViewFactory.create("暂无数据")
        }
        mPresenter?.init(true)
    }

    override fun initView() {
        tvTitle.text = "留言回复"
        flBack.setOnClickListener {
            finish()
        }
        // A refresh reloads the first page, and the timer clears the spinner after 1.5 s even if
        // updateView never arrives.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.init(true)
            // Stop the refresh indicator after a fixed delay
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { swipeRefreshLayout?.isRefreshing = false }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        messageAdapter = MomentMessageAdapter(ArrayList())
        rvList.adapter = messageAdapter
        messageAdapter.setHeaderAndEmpty(true)
        messageAdapter.openLoadAnimation()
        // Load-more fires once the list is within one item of its end.
        messageAdapter.setPreLoadNumber(1)
        messageAdapter.setOnLoadMoreListener({
            mPresenter?.init(false)
        }, rvList)
        // A row still marked is_unread "0" is set to "1" and redrawn before navigating, so it
        // shows as read without a reload. Module type 6 is opened by tid, and every other type by
        // comment_id.
        messageAdapter.setOnItemClickListener { _, _, position ->
            val item = messageAdapter.getItem(position)!!
            if (item.is_unread == "0") {
                item.is_unread = "1"
                messageAdapter.notifyItemChanged(position)
            }
            mPresenter?.toCommentDetailActivity(
                item.moduletype,
                if (item.moduletype == 6) item.tid else item.comment_id
            )
        }
        messageAdapter.setOnItemChildClickListener { _, _, position ->
            val item = messageAdapter.getItem(position)!!
            mPresenter?.toUserProfileActivity(item.uid)
        }
        rvList.addItemDecoration(
            Decoration.builder()
                .footerCount(1)
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(1)
                .build()
        )
        // This placeholder stays until the first updateView sets the empty-result text.
        messageAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
    }


    /**
     * Every response also posts an empty payload tagged tpns_message_received, stops the refresh
     * spinner and sets the text shown for an empty list.
     */
    override fun updateView(message: BaseMessage<out Any?>) {
        super.updateView(message)
        EventBus.getDefault().post("", "tpns_message_received")
        swipeRefreshLayout?.isRefreshing = false
        messageAdapter.emptyView = EmptyViewFactory.create("暂无消息")
        when (message.type) {
            1 -> {
                val redDotOnList = message.obj as ArrayList<MomentMessage>
                messageAdapter.setNewData(redDotOnList)
                // 10 is the full-page size this check assumes. A first page of 7 calls
                // loadMoreEnd, so no further page is requested. Exactly 10 calls loadMoreComplete,
                // and the next scroll to the end calls init(false).
                if (redDotOnList.size < 10) {
                    messageAdapter.loadMoreEnd()
                } else {
                    messageAdapter.loadMoreComplete()
                }
            }

            2 -> {
                val redDotOnList = message.obj as ArrayList<MomentMessage>
                messageAdapter.addData(redDotOnList)
                // Appended pages use the same 10-item threshold, so a short page ends paging.
                if (redDotOnList.size < 10) {
                    messageAdapter.loadMoreEnd()
                } else {
                    messageAdapter.loadMoreComplete()
                }
            }
        }
    }
}
