/*
 * Shows a two-column, paged list of moment messages for one typeId, with data supplied by
 * MessagePresenter. initEventAndData wires the adapter, pull-to-refresh and load-more, and each of
 * them asks the presenter for messages with a first-page flag. The presenter replies through
 * updateView, where message type 1 replaces the list and type 2 appends to it. Tapping an unread
 * item hides its badge, reports the change to the presenter, marks it read locally, then opens the
 * user's profile.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.function.tubufriend.adapter.MomentAdapter
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmStatic
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil

class TubuMomentMsgFragment : BaseFragment<MessagePresenter>()  {
    private lateinit var typeId: String
    private lateinit var mAdapter: MomentAdapter

    companion object {
        @JvmStatic
        fun newInstance(typeId: String): TubuMomentMsgFragment {
            val fragment = TubuMomentMsgFragment()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initEventAndData() {
        arguments?.let {
            // A missing key yields an empty string, but if arguments is null, typeId stays
            // uninitialized for the later getMessages calls, so the fragment needs to be built
            // with newInstance.
            typeId = it.getString("typeId", "")
        }
        mAdapter = MomentAdapter(arrayListOf())
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            // Passing true requests the first page; the spinner is cleared by the fixed timer
            // below, not by the response.
            mPresenter?.getMessages(true, typeId)
            // Hide the refresh indicator after a short delay
            Observable.timer(1200.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    swipeRefreshLayout?.isRefreshing = false
                }
        })
        ArmsUtils.configRecycleView(rvList, GridLayoutManager(context, 2))
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getMessages(false, typeId)
        }, rvList)
        rvList.adapter = mAdapter
        val margin = AutoSizeUtils.dp2px(context, 10f)
        rvList.setPadding(margin, 0 ,margin, 0)

        mAdapter.setOnItemClickListener { _, view, position ->
            val data = mAdapter.getItem(position)!!
            // A msgStatus of "0" means unread; setting the local copy to "1" makes later taps skip
            // the badge and presenter update.
            if (data.msgStatus == "0") {
                val vNotify = view.findViewById<View>(R.id.vNotify)
                ViewUtil.hide(vNotify)
                mPresenter?.changState(vNotify, data.msgId)
                data.msgStatus = "1"
            }
            mPresenter?.toUserProfileActivity(data.uid)
        }
        // This placeholder shows until the first response arrives, when updateView swaps in the
        // no-data text.
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")

    }

    init {
        // The presenter is created at construction, before any lifecycle callback uses it.
        mPresenter= MessagePresenter(this)
    }


    override fun lazyLoadData() {
        mPresenter?.getMessages(true, typeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
        // 1: first page (refresh), 2: next page (load more)
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<Moment>
                mAdapter.setNewData(list)
                // A page shorter than 10 is treated as the last: 7 items stops load-more, while
                // exactly 10 leaves it on, so one more request may return empty.
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val list = message.obj as MutableList<Moment>
                mAdapter.addData(list)
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                } else {
                    // A full page re-arms load-more so the next scroll to the end requests the
                    // following page.
                    mAdapter.loadMoreComplete()
                }
            }
        }
    }


}
