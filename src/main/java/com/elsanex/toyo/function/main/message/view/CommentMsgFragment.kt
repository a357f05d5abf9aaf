package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.main.squre.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*

import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class CommentMsgFragment : BaseFragment<MessagePresenter>() {

    companion object {
        @JvmStatic
        fun newInstance() = CommentMsgFragment()
    }

    init {
        // The presenter is created at construction, so it already exists when lifecycle callbacks
        // run.
        mPresenter = MessagePresenter(this)
    }

    private var isSendLogin4Eventbus: Boolean = false

    private lateinit var mAdapter: MomentMessageAdapter

    /**
     * Runs on a background thread, so it only sets a flag; the reload happens later in onResume on
     * the main thread.
     */
    @Subscriber(tag = "send_login", mode = ThreadMode.ASYNC)
    private fun onLoginEvent(s: String) {
        //登录成功就刷新
        isSendLogin4Eventbus = true
    }

    override fun initEventAndData() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.init(true)
            // stop the refresh indicator after a fixed delay on the main thread
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        swipeRefreshLayout?.isRefreshing = false
                    }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(context))
        mAdapter = MomentMessageAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.init(false)
        }, rvList)

        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.getItem(position)!!
            // The item is marked read locally, and only its row is redrawn.
            if (data.is_unread == "0") {
                data.is_unread = "1"
                mAdapter.notifyItemChanged(position)
            }
            // Items with moduletype 6 open by tid; all others open by comment_id.
            mPresenter?.toCommentDetailActivity(data.moduletype, if (data.moduletype == 6) data.tid else data.comment_id)
        }

        mAdapter.setOnItemChildClickListener { _, _, position ->
            val data = mAdapter.getItem(position)!!
            mPresenter?.toUserProfileActivity(data.uid)
        }

        rvList.addItemDecoration(Decoration.builder()
                .footerCount(1)
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(1)
                .build()
        )
        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun lazyLoadData() {
        // Logged-out users get the no-data empty view instead of the loading text, but the request
        // is still made.
        if (!UserManager.getInstance().isLogin) {
            mAdapter.emptyView = EmptyViewFactory.create("暂无数据")
        }
        mPresenter?.init(true)

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after one reload, so each login event triggers one refresh.
        if (isSendLogin4Eventbus) {
            mPresenter?.init(true)
            isSendLogin4Eventbus = false
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)

        // Any delivered result clears the comment-message count and posts an empty string under
        // "message_number".
        UserManager.getInstance().getUserInfo()?.commentMsg = 0
        EventBus.getDefault().post("", "message_number")//发送消息
        swipeRefreshLayout?.isRefreshing = false
        // The loading text from initEventAndData is replaced once the first result arrives.
        mAdapter.emptyView = EmptyViewFactory.create("暂无消息")

        when (message.type) {
            1 -> {
                val data = message.obj as ArrayList<MomentMessage>
                mAdapter.setNewData(data)
                // A page of fewer than 10 items is treated as the last one, and loadMoreEnd stops
                // further load-more requests.
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }
            2 -> {
                val data = message.obj as ArrayList<MomentMessage>
                mAdapter.addData(data)
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }
        }

    }

}
