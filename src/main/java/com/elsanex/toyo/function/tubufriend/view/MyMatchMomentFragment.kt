/*
 * Shows the user's own moments in a two-column paged list with pull-to-refresh. The presenter is
 * created at construction, takes a business type from the fragment arguments, and is asked for the
 * first page on lazy load or refresh and for later pages when the list scrolls to its end. It
 * answers through updateView: type 1 replaces the list and type 2 appends to it. A page with fewer
 * than 10 items stops further paging.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tubufriend.adapter.MomentAdapter
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.umeng.pro.CommonPresenter2
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

/**
 * 我的动态
 */
class MyMatchMomentFragment : BaseFragment<CommonPresenter2>() {

    /**
     * Assigned in initEventAndData; updateView and the click listeners read it, so they fail if
     * they run before that.
     */
    private lateinit var mAdapter: MomentAdapter
    override fun lazyLoadData() {
        swipeRefreshLayout?.isRefreshing = true
        // true requests the first page, as refresh does; the load-more listener passes false.
        mPresenter?.getMyMoments(true)
    }

    override fun initEventAndData() {
        val bundle = arguments
        if (null != bundle) {
            val businessType = bundle.getInt("extra_business_type")
            mPresenter?.setBusinessType(businessType)
        }
        // SwipeRefreshLayout
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.getMyMoments(true)
                // stop the refresh indicator after a short delay on the main thread
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            // updateView also clears the spinner, so whichever happens first hides
                            // it.
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    })

            }
        })
        mAdapter = MomentAdapter(ArrayList(), true)
        val glm = GridLayoutManager(context, 2)
        ArmsUtils.configRecycleView(rvList, glm)
        mAdapter.openLoadAnimation()
        // The adapter calls this when the end of rvList is reached, until loadMoreEnd is called.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getMyMoments(false)
        }, rvList)
        rvList.adapter = mAdapter
        // 10dp left and right padding, converted to pixels for the screen density.
        val padding = AutoSizeUtils.dp2px(context, 10f)
        rvList.setPadding(padding, 0, padding, 0)
        // getItem is non-null asserted, so a stale position throws.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val moment = mAdapter.getItem(position)!!
            mPresenter?.onItemChildClick(view, moment)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val moment = mAdapter.getItem(position)!!
            mPresenter?.toUserProfileActivity(moment.uid)
        }
        // Placeholder until the first reply; updateView replaces it with the no-moments text.
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipeRefreshLayout?.isRefreshing = false
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无动态"))
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<Moment>
                mAdapter.setNewData(list)
                // 当列表显示满10条才开启加载更多功能
                if (list.size < 10) {
                    // A first page of exactly 10 items leaves paging open.
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val newData = message.obj as MutableList<Moment>
                mAdapter.addData(newData)
                // A page of 7 items ends paging; a page of 10 marks this load done so the next can
                // start.
                if (newData.size < 10) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }
            else -> {}
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(businessType: Int): MyMatchMomentFragment {
            val momentFragment = MyMatchMomentFragment()
            val bundle = Bundle()
            // This key must match the one read in initEventAndData.
            bundle.putInt("extra_business_type", businessType)
            momentFragment.arguments = bundle
            return momentFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated layout supplies the swipeRefreshLayout and rvList views used through
        // synthetic accessors.
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    init {
        // Created in the constructor so mPresenter exists before initEventAndData and lazyLoadData
        // use it.
        mPresenter = CommonPresenter2(this)
    }
}
