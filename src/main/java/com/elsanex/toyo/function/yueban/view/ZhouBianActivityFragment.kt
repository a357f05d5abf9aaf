/*
 * Shows a paged list of activities, asking the presenter for either the nearby list or the other
 * list depending on the "type" argument. initEventAndData wires up the adapter, pull-to-refresh
 * and load-more. Refresh and load-more both change the shared page counter and then call
 * lazyLoadData, which requests that page. Results come back through updateView, which replaces the
 * list on page 1, appends on later pages, and ends load-more when a page has fewer than ten items.
 */
package com.elsanex.toyo.function.yueban.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.adapter.ZhouBianActivityAdapter
import com.elsanex.toyo.function.yueban.bean.ZhouBianActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.umeng.pro.YuebanPresenter
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

/**
 * 周边活动列表，按 type 加载不同的数据
 */
class ZhouBianActivityFragment : BaseFragment<YuebanPresenter>() {
    /**
     * Page to request next: starts at 1, reset on refresh, incremented on load-more and
     * decremented when a load-more fails.
     */
    private var page = 1
    /**
     * Only TYPE_NEARBY selects the nearby request; any other value, including the default 0 and
     * TYPE_HOT, goes to getMineZhouBian.
     */
    private var type = 0

    private lateinit var mAdapter: ZhouBianActivityAdapter

    init {
        mPresenter = YuebanPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        type = arguments?.getInt("type") ?: 0
        mAdapter = ZhouBianActivityAdapter(arrayListOf())
        mAdapter.setOnItemClickListener { _, _, position ->
            Intent(requireContext(), ZhouBianActivityDetailActivity::class.java).apply {
                // Passes the tapped item itself as the "bean" extra to the detail screen.
                putExtra("bean", mAdapter.data[position])
                startActivity(this)
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .run {
                ArmsUtils.setSwipeRefresh(this, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
                    page = 1
                    lazyLoadData()
                    // Clears the spinner after 1.5 s whether or not a response has arrived; the
                    // view is looked up again because the fragment's view may be gone by then.
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        }
                })
            }
        requireView().findViewById<RecyclerView>(R.id.rvList)
            .run {
                ArmsUtils.configRecycleView(this, LinearLayoutManager(requireContext()))
                mAdapter.openLoadAnimation()
                // Starts load-more once the list is scrolled to within one item of its end.
                mAdapter.setPreLoadNumber(1)
                mAdapter.setOnLoadMoreListener({
                    page += 1
                    lazyLoadData()
                }, this)
                this.adapter = mAdapter
                // Placeholder until the first response; updateView then swaps in the no-activities
                // view.
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
            }

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无活动"))
        // Type 0 is handled as a successful list result; any other type is handled as a failure.
        if (message.type == 0) {
            val list = message.obj as ArrayList<ZhouBianActivity>
            if (page == 1) {
                mAdapter.setNewData(list)
            } else {
                mAdapter.addData(list)
            }

            // Fewer than ten items is taken as the last page: page 3 returning 7 items is appended
            // and load-more ends, while exactly 10 keeps load-more open.
            if (list.size < 10) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        } else if (page > 1 && mAdapter.isLoading) {
            page -= 1
            mAdapter.loadMoreFail()
        }
    }

    override fun lazyLoadData() {
        // Shows the spinner for every request, including load-more.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        if (type == TYPE_NEARBY) {
            mPresenter?.getZhouBianActivityList(page)
        } else {
            mPresenter?.getMineZhouBian(page)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TYPE_NEARBY = 1
        const val TYPE_HOT = 2
        @JvmStatic
        fun newInstance(type: Int): ZhouBianActivityFragment {
            val fragment = ZhouBianActivityFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
