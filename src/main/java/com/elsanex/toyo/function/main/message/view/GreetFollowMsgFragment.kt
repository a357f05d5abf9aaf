package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.adapter.GreetFollowMsgAdapter
import com.elsanex.toyo.function.main.message.bean.GreetFollowMsg
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.yueban.view.YueBanTalentActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import io.reactivex.Observable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class GreetFollowMsgFragment : BaseFragment<MessagePresenter>() {

    private lateinit var mAdapter: GreetFollowMsgAdapter

    private var refreshData = false

    private var businessType = 0

    companion object {

        const val TYPE_GREET = 0
        const val TYPE_FOLLOW = 1

        @JvmStatic
        fun newInstance(businessType: Int): GreetFollowMsgFragment {
            val fragment = GreetFollowMsgFragment()
            val bundle = Bundle()
            bundle.putInt("extra_business_type", businessType)
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        mPresenter = MessagePresenter(this)
    }

    /**
     * Runs on a background thread, so it only sets a flag and leaves the reload to onResume, which
     * runs on the main thread.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun onLoginEvent(msg: String) {
        refreshData = true
    }

    override fun initEventAndData() {
        arguments?.let {
            // Without the argument, getInt returns 0, which is TYPE_GREET.
            businessType = it.getInt("extra_business_type")
        }
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.getGreetFollowMsgs(businessType, true)
            // The spinner stops after a fixed second, whatever happens to the request.
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ClickConsumer { swipeRefreshLayout?.isRefreshing = false })
        })
        mAdapter = GreetFollowMsgAdapter(ArrayList())
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getGreetFollowMsgs(businessType, false)
        }, rvList)
        rvList.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = mAdapter
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
        mAdapter.setOnItemClickListener { _, _, position ->
            val msg = mAdapter.getItem(position)!!
            // Marks the item read locally and redraws only that row.
            if (msg.read == "0") {
                msg.read = "1"
                mAdapter.notifyItemChanged(position)
            }
            //关注消息，区分粉丝和约伴达人
            if (businessType == TYPE_FOLLOW && msg.attentionType == 2) {
                val intent = Intent(requireContext(), YueBanTalentActivity::class.java)
                intent.putExtra("uid", msg.uid)
                intent.putExtra("from", "message")
                startActivity(intent)
                return@setOnItemClickListener
            }
            mPresenter?.toUserProfileActivity(msg.tuid)
        }
    }

    override fun lazyLoadData() {
        if (!UserManager.getInstance().isLogin) {
            mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
        }
        mPresenter?.getGreetFollowMsgs(businessType, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (refreshData) {
            mPresenter?.getGreetFollowMsgs(businessType, true)
            // Clearing the flag means one login triggers only one reload.
            refreshData = false
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any response replaces the loading text, so an empty result shows "no data".
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
        // Clears the unread count for the tab being shown (0 is TYPE_GREET). The post then lets
        // listeners on "message_number" recount their badges.
        if (businessType == TYPE_GREET) {
            UserManager.getInstance().getUserInfo()?.greetMsg = 0
        } else {
            UserManager.getInstance().getUserInfo()?.followMsg = 0
        }
        EventBus.getDefault().post("", "message_number")
        // Type 1 is a first page and replaces the list. Type 2 is a later page and is appended. A
        // page with fewer than 10 items ends load-more, so 7 items means no further requests.
        when (message.type) {
            1 -> {
                val list = message.obj as List<GreetFollowMsg>
                mAdapter.setNewData(list)
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val list = message.obj as List<GreetFollowMsg>
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }
}
