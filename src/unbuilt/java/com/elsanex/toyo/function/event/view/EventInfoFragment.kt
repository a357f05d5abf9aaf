package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.EventPresenter
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

/**
 * Lists events for secId. Type 1 messages replace the list and type 2 messages append to it. A
 * page with fewer than 10 items ends paging.
 */
class EventInfoFragment : BaseFragment<EventPresenter>() {

    private lateinit var mAdapter: HomeItemAdapter
    private lateinit var secId: String

    companion object {
        @JvmStatic
        fun newInstance(secId: String): EventInfoFragment {
            val fragment = EventInfoFragment()
            val bundle = Bundle()
            bundle.putString("secId", secId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    private fun initView() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passing true asks for the first page again. The spinner is cleared either by
                // updateView or by the timer, whichever runs first.
                mPresenter?.loadData(secId, true)
                // 1.5 秒后在主线程结束刷新动画
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long) {
                                swipeRefreshLayout?.apply {
                                    isRefreshing = false
                                }
                            }
                        })
            }
        })

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = HomeItemAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more is requested when only one item remains below the visible area.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.loadData(secId, false)
            }
        }, rvList)

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // getItem returns null for an out-of-range position, and then no detail is opened.
                mAdapter.getItem(position)?.let {
                    mPresenter?.openItemDetail(it)
                }
            }
        }
        // The listeners only fire after the first load has started, so secId is set before any of
        // them read it.
        secId = arguments?.getString("secId").toString()

        swipeRefreshLayout?.apply {
            isRefreshing = true
        }
        // Until this runs, the refresh and load-more callbacks do nothing because of the ?. calls.
        mPresenter = EventPresenter(this)
        mPresenter?.loadData(secId, true)

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message stops the spinner, including types other than 1 and 2.
        swipeRefreshLayout?.apply {
            isRefreshing = false
        }
        when (message.type) {
            // 刷新
            1 -> {
                val list: ArrayList<HomeItemBean> = message.obj as ArrayList<HomeItemBean>
                //改变列表项样式
                for (bean: HomeItemBean in list) {
                    // This must be set before the list reaches the adapter, which reads type when
                    // binding rows.
                    bean.type = 4
                }
                mAdapter.setNewData(list)
                mAdapter.loadMoreComplete()

                // A short page is taken as the last one. For example, 7 items ends load-more,
                // while exactly 10 still allows another request that may return nothing.
                if (list.size < 10)
                    mAdapter.loadMoreEnd()

                // The empty view only shows while the adapter holds no items.
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何活动~"))
            }
            // 加载更多
            2 -> {

                val list: ArrayList<HomeItemBean> = message.obj as ArrayList<HomeItemBean>
                //改变列表项样式
                for (bean: HomeItemBean in list) {
                    bean.type = 4
                }
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()

                if (list.size < 10)
                    mAdapter.loadMoreEnd()
            }
        }


    }

    override fun lazyLoadData() {
    }

    override fun initEventAndData() {
        initView()
    }

}
