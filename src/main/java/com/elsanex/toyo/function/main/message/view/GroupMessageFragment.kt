/*
 * Shows a paged list of group messages for one type id, with pull-to-refresh, load-more and item
 * taps that open a topic detail screen. onCreateView inflates the layout, then initEventAndData
 * wires the views, creates the presenter and asks for the first page using the typeId read from
 * the arguments. The presenter answers through updateView, where type 1 replaces the list and type
 * 2 appends a page. Refresh and load-more read typeId with !!, so they depend on initEventAndData
 * having stored it first.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.adapter.GroupMsgAdapter
import com.elsanex.toyo.function.main.message.bean.GroupMsgInfo
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*

import me.valmetor.base.R
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

class GroupMessageFragment : BaseFragment<MessagePresenter>() {

    companion object {

        @JvmStatic
        fun newInstance(typeId: String, title: String): GroupMessageFragment {
            val fragment = GroupMessageFragment()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("name", title)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Holds the inflated layout so initView can find the toolbar title and back icon, which means
     * onCreateView must run before initView.
     */
    private var mRootView: View? = null
    private lateinit var mAdapter: GroupMsgAdapter
    private var typeId: String? = null
    /**
     *方法描述：初始化View控件
     */
    private fun initView() {
        arguments?.apply {
            mRootView!!.findViewById<TextView>(R.id.toolbar_title).text = getString("name")
        }

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, com.elsanex.toyo.R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // true asks for the first page again, the same flag used for the initial load.
                mPresenter?.getGroupMsgs(true, typeId!!)
                // 1.5 秒后在主线程结束刷新动画
                Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    swipeRefreshLayout?.isRefreshing = false
                }
            }
        })

        RxView.clicks(mRootView!!.findViewById<View>(R.id.icon_back)).subscribe {
            rxContext.onBackPressed()
        }

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = GroupMsgAdapter(ArrayList())
        rvList.adapter = mAdapter
        //使用默认的加载动画
        mAdapter.apply {
            this.openLoadAnimation()
            // Load-more fires once the list is scrolled to within one item of its end.
            setPreLoadNumber(1)
            setOnLoadMoreListener({
                mPresenter?.getGroupMsgs(false, typeId!!)
            }, rvList)
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val groupMsg = getItem(position)

                // "0" means unread. The status is changed locally to "1" so a second tap does not
                // call changState again.
                if (groupMsg?.message_status == "0") {
                    mPresenter?.changState(view.findViewById<View>(com.elsanex.toyo.R.id.tv_message_number), groupMsg.message_id)
                    groupMsg.message_status = "1"
                }
                // For an unverified account the unread status is still cleared, but the detail
                // screen is not opened.
                if (groupMsg != null && UserManager.getInstance().accountVerify(rxContext)) {
                    val intent = Intent(rxContext, TopicInfoActivity::class.java)
                    intent.putExtra("extra_counseling_info", GsonKit.objectToJson(groupMsg))
                    startActivity(intent)
                }
            }
        }

        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
    }

    /**
     *方法描述：初始化数据
     */
    override fun initEventAndData() {
        initView()
        // This is created after initView, and the listeners reach it through mPresenter?.
        mPresenter = MessagePresenter(this)
        arguments?.apply {
            typeId = getString("typeId")
            mPresenter?.getGroupMsgs(true, typeId!!)
        }
    }

    override fun lazyLoadData() {}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(com.elsanex.toyo.R.layout.common_fragment_single_list_layout, container, false)
        return mRootView
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val data = message.obj as MutableList<GroupMsgInfo.GroupMsg>
                mAdapter.setNewData(data)
                mAdapter.loadMoreComplete()
                // A page shorter than 10 items is treated as the last one. For example, 7 items
                // calls loadMoreEnd, while exactly 10 keeps load-more open for another request.
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val data = message.obj as MutableList<GroupMsgInfo.GroupMsg>
                // Appends the next page after the items already shown, unlike setNewData, which
                // replaces them.
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
                if (data.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }
}
