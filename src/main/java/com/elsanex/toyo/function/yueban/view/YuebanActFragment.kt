/*
 * Shows one scrolling list, either companion activities or, in talent mode, talent users, and
 * picks its mode from the "actType" argument set by newInstance. initEventAndData wires up the
 * adapters, refresh, paging and click handling, and lazyLoadData asks the presenter for the first
 * page. The presenter answers through updateView, whose message type decides which adapter's data
 * is replaced or appended. Pull-to-refresh, scrolling to the end and the "yueban_act_update_list"
 * event all call getInformation with the same actType: true reloads from the first page and false
 * fetches the next one.
 */
package com.elsanex.toyo.function.yueban.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.yueban.adapter.YuebanActAdapter
import com.elsanex.toyo.function.yueban.bean.YueBanBean
import com.elsanex.toyo.function.yueban.bean.YuebanAct
import com.umeng.pro.YuebanPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*

import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

import org.simple.eventbus.Subscriber

/**
 * 约伴活动
 */
class YuebanActFragment: BaseFragment<YuebanPresenter>() {

    companion object {
        //默认样式
        const val TYPE_DEFAULT = 0
        //我的活动
        const val TYPE_MY_EVENT = 1
        //约伴达人列表
        const val TYPE_TALENT_USERS = 2

        /**
         * Stores actType in the arguments bundle under "actType", where initEventAndData reads it
         * back. A fragment created any other way has null arguments, and that read then throws.
         */
        @JvmStatic
        fun newInstance(actType: Int): YuebanActFragment {
            val fragment = YuebanActFragment()
            val args = Bundle()
            args.putInt("actType", actType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set once in initEventAndData and passed on every presenter call, so the presenter knows
     * which list to load.
     */
    private var actType = TYPE_DEFAULT
    private lateinit var mAdapter: YuebanActAdapter
    /**
     * Only initialized in TYPE_TALENT_USERS mode. updateView messages 3 and 4 must therefore
     * arrive only in that mode, or the lateinit access throws.
     */
    private lateinit var adapter: UsersAdapter
    private lateinit var applyVMsgDialog: ApplyVMsgDialog
    init {
        mPresenter = YuebanPresenter(this)
    }

    override fun initEventAndData() {
        actType = arguments?.getInt("actType")!!
        mAdapter = YuebanActAdapter(arrayListOf())
        mAdapter.type = actType
        // The spinner is switched off after 1500 ms even if no reply has come yet. updateView also
        // switches it off when data arrives.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.getInformation(actType, true)
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        swipeRefreshLayout?.isRefreshing = false
                    }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter.openLoadAnimation()
        // A preload number of 1 requests the next page as soon as the last item comes into view.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getInformation(actType, false)
        }, rvList)
        mAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.instance.accountVerify(rxContext)) {
                // getItem gives null for a position outside the data, and the click is then
                // ignored.
                mAdapter.getItem(position)?.apply {
                    // In my-event mode the screen to open depends on e_type, and an unknown e_type
                    // opens nothing. Other modes leave navigation to the presenter.
                    if (actType == TYPE_MY_EVENT) {
                        val target = when(e_type) {
                            "talent_event" -> {
                                val intent = Intent(mContext, ZhouBianActivityDetailActivity::class.java)
                                intent.putExtra("bean", ZhouBianActivityDetailActivity.fromYuebanAct(this))
                                intent
                            }
                            "user_event" -> {
                                val intent = Intent(mContext, YuebanDetailActivity::class.java)
                                intent.putExtra("tid", tid)
                                // isSelf and isApply are strings, and only "1" counts as true.
                                intent.putExtra("isMyAct", this.isSelf == "1")
                                intent.putExtra("isApplied", this.isApply == "1")
                                intent
                            }
                            else -> null
                        }
                        if (target != null) startActivity(target)
                    } else {
                        mPresenter?.toYuebanDetailActivity(tid, isSelf == "1", isApply == "1")
                    }
                }
            }
        }
        rvList.adapter = mAdapter
        // Stays as a placeholder until updateView swaps it for the "no data" text.
        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")

        // In talent mode the user adapter replaces mAdapter on rvList. The activity adapter built
        // above is then never shown, and only the user list gets paging and clicks.
        if (actType == TYPE_TALENT_USERS) {
            adapter = UsersAdapter(arrayListOf())
            adapter.openLoadAnimation()
            adapter.setPreLoadNumber(1)
            adapter.setOnLoadMoreListener({
                mPresenter?.getInformation(actType, false)
            }, rvList)

            adapter.setOnItemClickListener { _, _, position ->
                if (UserManager.instance.accountVerify(requireContext())) {
                    // Only the uid of the clicked user is passed on; the presenter handles the
                    // navigation.
                    mPresenter?.toYueBanTalent(adapter.data[position].uid)
                }
            }

            //加载约伴达人适配器
            rvList.adapter = adapter
            adapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
            btn_add_v.visibility = View.VISIBLE
        }

        btn_add_v.setOnClickListener {
            val intent = Intent(requireContext(), YueBanTalentApplyActivity::class.java)
            startActivity(intent)
        }

        // The apply button starts hidden in the layout and becomes visible only in talent mode. It
        // is then hidden again for guests and for users whose certification status is already "1".
        if (UserManager.instance.isLogin) {
            if (UserManager.instance.getUserInfo()?.yuebanCertificatinStatus == "1") {
                btn_add_v.visibility = View.GONE
            }
        } else {
            btn_add_v.visibility = View.GONE
        }
    }

    override fun lazyLoadData() {
        swipeRefreshLayout?.isRefreshing = true
        // My events need a logged-in user, so a guest sees a login prompt as the empty view and no
        // request is sent.
        if (actType == TYPE_MY_EVENT) {
            if (UserManager.instance.isLogin) {
                mPresenter?.getInformation(actType, true)
            } else {
                swipeRefreshLayout?.isRefreshing = false
                mAdapter.emptyView = EmptyViewFactory.create("请先登录")
            }
        } else {
            mPresenter?.getInformation(actType, true)
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    /**
     * Runs when another screen posts this tag after an activity changes, and reloads from the
     * first page.
     */
    @Subscriber(tag = "yueban_act_update_list")
    fun updateData(msg: String) {
        swipeRefreshLayout.isRefreshing = true
        mPresenter?.getInformation(actType, true)
    }

    /**
     * Odd types carry a first page and replace the list; even types carry a later page and append
     * to it. Types 1-2 are activities, 3-4 are users and 5-6 are wrapped activities, and obj must
     * be an ArrayList of the matching element type. A page shorter than 10 ends paging: with 7
     * items loadMoreEnd runs and no further page is requested, while exactly 10 keeps paging open.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            1 -> {
                val list = message.obj as ArrayList<YuebanAct>
                mAdapter.setNewData(list)
                if (list.size < 10) mAdapter.loadMoreEnd()
                // Set after the data arrives, so an empty first page shows "no activities" instead
                // of the loading text.
                mAdapter.emptyView = EmptyViewFactory.create("暂无活动")
            }
            2 -> {
                val list = message.obj as ArrayList<YuebanAct>
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                if (list.size < 10) mAdapter.loadMoreEnd()
            }
            3 -> {
                val list = message.obj as ArrayList<User>
                adapter.setNewData(list)
                if (list.size < 10) adapter.loadMoreEnd()
                adapter.emptyView = EmptyViewFactory.create("暂无数据")
            }
            4 -> {
                val list = message.obj as ArrayList<User>
                adapter.addData(list)
                adapter.loadMoreComplete()
                if (list.size < 10) adapter.loadMoreEnd()
            }
            5 -> {
                val list = message.obj as ArrayList<YueBanBean>
                mAdapter.setNewData(changeYueBanBeanToYueBanAct(list))
                if (list.size < 10) mAdapter.loadMoreEnd()
                mAdapter.emptyView = EmptyViewFactory.create("暂无活动")
            }
            6 -> {
                val list = message.obj as ArrayList<YueBanBean>
                mAdapter.addData(changeYueBanBeanToYueBanAct(list))
                mAdapter.loadMoreComplete()
                if (list.size < 10) mAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * Unwraps each bean's data into a new list with the same size and order.
     */
    private fun changeYueBanBeanToYueBanAct(acts: List<YueBanBean>): List<YuebanAct> {
        val convertList = mutableListOf<YuebanAct>()
        acts.forEach { bean ->
            convertList.add(bean.data)
        }
        return convertList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
