package com.elsanex.toyo.function.sport.view.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.sport.adapter.TubuCircleAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CirclePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class TubuCircleFragment : BaseFragment<CirclePresenter>() {
    private lateinit var mAdapter: TubuCircleAdapter

    init {
        this.mPresenter = CirclePresenter(this)
    }

    override fun initEventAndData() {
        ArmsUtils.setSwipeRefresh(view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout?, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            if (mPresenter != null) {
                mPresenter!!.getTubuCircles(true)
            }
            // Stop the refresh indicator after a short delay
            Observable.timer(1200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                // The view is looked up again inside the callback, because the fragment's view may
                // already be gone by then.
                val layout = view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                if (layout != null) {
                    layout.isRefreshing = false
                }
            })
        })
        ArmsUtils.configRecycleView(view?.findViewById<View>(R.id.rvList) as RecyclerView?, LinearLayoutManager(rxContext))
        mAdapter = TubuCircleAdapter(ArrayList())
        // requireView throws when there is no view, unlike the null-tolerant lookups around it.
        val recyclerView = requireView().findViewById<View>(R.id.rvList) as RecyclerView
        recyclerView.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more fires once the list is scrolled to within one item of its end.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            if (mPresenter != null) {
                mPresenter!!.getTubuCircles(false)
            }
        }, (view?.findViewById<View>(R.id.rvList) as RecyclerView?))
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, position ->
            val item = mAdapter.getItem(position)
            if (item != null && mPresenter != null) {
                // cid, title and poster must all be non-null, or the click throws.
                mPresenter!!.toTubuCircleActivity(item.cid!!, item.title!!, item.poster!!)
            }
        })
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
    }


    override fun lazyLoadData() {
        val view = this.view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout?
        if (view != null) {
            view.isRefreshing = true
        }
        if (mPresenter != null) {
            mPresenter!!.getTubuCircles(true)
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super result is discarded. This layout must contain swipeRefreshLayout and rvList.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        val swipeRefreshLayout = view?.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout?
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
        // Type 1 replaces the whole list and type 2 appends to it. Any other type only stops the
        // refresh indicator.
        when (message.type) {
            1 -> {
                // This unchecked cast expects an ArrayList<HomeItemBean>, and any other type
                // throws.
                val baseList = message.obj as ArrayList<HomeItemBean>
                for (bean in baseList) {
                    bean.type = 1
                }
                mAdapter.setNewData(baseList)
                mAdapter.loadMoreComplete()
                // A page under 10 items counts as the last one: 7 items ends load-more, while
                // exactly 10 allows one more request.
                if (baseList.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                // The loading placeholder is swapped out only after the first result, so an empty
                // list now shows the empty message.
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何活动~"))
            }
            2 -> {
                val baseList = message.obj as ArrayList<HomeItemBean>
                for (bean in baseList) {
                    bean.type = 1
                }
                mAdapter.addData(baseList)
                mAdapter.loadMoreComplete()
                if (baseList.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): TubuCircleFragment {
            return TubuCircleFragment()
        }
    }
}
