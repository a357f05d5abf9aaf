/*
 * Shows a paged list of circle entries for the address passed in through the fragment arguments.
 * Pull-to-refresh resets page to 1 and load-more increments it; both then call loadData, which
 * asks the presenter for that page. The result comes back through updateView as a message of type
 * 6. Page 1 replaces the list, later pages are appended, and a short page ends load-more. Tapping
 * an item opens CircleDetailActivity with its cid. initEventAndData must run before updateView,
 * because the adapter is lateinit and only set there.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.CircleListAdapter
import me.valmetor.base.net.bean.CircleData
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.MainPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

class CircleListFragment : BaseFragment<MainPresenter>() {
    init {
        mPresenter = MainPresenter(this)
    }
    /**
     * Page number starting at 1, shared by refresh, load-more and updateView to choose between
     * replacing and appending rows.
     */
    private var page = 1

    private var address: String? = null

    companion object {
        private const val ARG_ADDRESS = "address"

        /**
         * The address stored here is read back in initEventAndData; without it, loadData never
         * requests anything.
         */
        fun newInstance(address: String): CircleListFragment {
            val fragment = CircleListFragment()
            val bundle = Bundle().apply {
                putString(ARG_ADDRESS, address)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadData() {
        // A null address, as when the fragment is built without newInstance, makes loading a
        // no-op.
        address?.let {
            mPresenter?.getCircleList(it, page)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initEventAndData() {
        address = arguments?.getString(ARG_ADDRESS)

        // The indicator is cleared after a fixed 1200 ms timer whether or not the request has
        // answered; updateView also clears it when data arrives.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                loadData()
                // hide the refresh indicator after a short delay
                Observable.timer(1200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long?) {
                                // The view may have been destroyed during the delay, so the
                                // synthetic lookup can be null here.
                                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
                                    swipeRefreshLayout.setRefreshing(false)
                                }
                            }
                        })
            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        adapter = CircleListAdapter()
        adapter.apply {
            openLoadAnimation()
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    adapter.getItem(i)?.let {
                        // The adapter hands items back as Any, so the cast to CircleData is needed
                        // to reach cid.
                        it as CircleData
                        CircleDetailActivity.start(requireActivity(), it.cid)
                    }
                }
            }
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // The page advances before the request is made, so updateView sees the new
                    // page number when the response arrives.
                    page++
                    loadData()
                }
            }, rvList)
        }
        rvList.adapter = adapter
        // This placeholder shows while the first page loads; an empty response replaces it.
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
    }

    override fun lazyLoadData() {
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    private lateinit var adapter: CircleListAdapter

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            6 -> {
                swipeRefreshLayout?.let {
                    it.setRefreshing(false)
                }
                // The cast is unchecked, so a type-6 message must carry a list of CircleData.
                val data = message.obj as MutableList<CircleData>
                if (data.isEmpty()) {
                    adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
                    // An empty first page clears old rows, while an empty later page keeps the
                    // rows already shown.
                    if (page == 1) {
                        adapter.setNewData(data)
                    }
                    adapter.loadMoreEnd()
                } else {
                    if (page == 1) {
                        adapter.setNewData(data)
                    } else {
                        adapter.addData(data)
                    }

                    // A full page counts as 10 items here: 7 items end load-more, while 10 items
                    // let the next scroll request page + 1.
                    if (data.size < 10) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }

                }
            }
        }
    }
}
