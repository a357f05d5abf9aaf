/*
 * Shows the activities of the category whose id comes in the "type" argument, as pages from
 * SingleTypeActPresenter.loadActsByType. The first page loads lazily, pull-to-refresh reloads it
 * and the adapter's load-more fetches the next one. The presenter answers with message 1 (first
 * page, which replaces the list) or 2 (next page, which is appended). Every item is marked type 4
 * before display. A page shorter than 10 items ends load-more.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.selfwalking.presenter.SingleTypeActPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.fragment_single_type_act.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

/**
 * The activities of one third-level category (newInstance(type)), as a page of another screen:
 * the collected activities, the VIP activities.
 */
class EventListFragment : BaseFragment<SingleTypeActPresenter>() {

    /**
     * Category id read from the arguments, 0 when none were set; it is sent as the request's
     * threeId and passed to onActClick.
     */
    private var type = 0
    private lateinit var mAdapter: HomeItemAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_single_type_act, container, false)
    }

    override fun initEventAndData() {
        // The presenter is built before any listener is set, because the listeners call it.
        mPresenter = SingleTypeActPresenter(this)
        type = arguments?.getInt("type") ?: 0
        mAdapter = HomeItemAdapter(ArrayList())
        // Load-more asks for the next page (isRefresh false), so the presenter advances its own
        // page counter.
        mAdapter.setOnLoadMoreListener({ loadData(false) }, rvAct)
        // A tap opens the activity only when the account check passes; no park id is passed, so
        // the event page gets none.
        mAdapter.setOnItemClickListener { _, _, i ->
            if (UserManager.instance.accountVerify(rxContext)) {
                mAdapter.getItem(i)?.let { mPresenter?.onActClick(type, it, null) }
            }
        }
        // The loading text is shown as the empty view until the first answer switches it to the
        // no-activities text.
        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
        ArmsUtils.configRecycleView(rvAct, LinearLayoutManager(rxContext))
        rvAct.adapter = mAdapter
        refresh.setOnRefreshListener { loadData(true) }
    }

    override fun lazyLoadData() {
        loadData(true)
    }

    /**
     * secId is always "1" and the category goes as threeId, for example type 5 becomes "5".
     */
    private fun loadData(isRefresh: Boolean) {
        mPresenter?.loadActsByType(isRefresh, "1", type.toString())
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The refresh spinner stops on every answer; the presenter also sends an empty list when a
        // request fails.
        refresh?.isRefreshing = false
        val data = message.obj as ArrayList<HomeItemBean>
        // Every item gets type 4, whatever the server sent, before it reaches the adapter.
        data.forEach { it.type = 4 }
        when (message.type) {
            1 -> {
                // Only after a first page has come back can an empty list show the no-activities
                // text instead of the loading text.
                mAdapter.emptyView = EmptyViewFactory.create("暂无活动")
                mAdapter.setNewData(data)
            }
            2 -> {
                mAdapter.addData(data)
                mAdapter.loadMoreComplete()
            }
        }
        // Fewer than 10 items means no further page: for example 7 items end load-more. A page of
        // exactly 10 keeps it on, and the next page then comes back shorter and ends it.
        if (data.size < 10) mAdapter.loadMoreEnd()
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = EventListFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }
}
