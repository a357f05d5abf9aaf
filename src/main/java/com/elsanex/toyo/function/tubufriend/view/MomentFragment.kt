/*
 * Shows a two-column grid of moments for one type id, loading pages through CommonPresenter2 and
 * rendering what it sends back to updateView. newInstance stores the id and business type as
 * arguments, and initEventAndData reads them into typeId and the presenter. Lazy loading,
 * pull-to-refresh and the "moment_update" event request the first page with true. Scrolling to the
 * end requests the next page with false. The presenter replies with message type 1 to replace the
 * list, 2 to append to it, or 3 to reload it.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elsanex.toyo.R
import com.elsanex.toyo.function.tubufriend.adapter.MomentAdapter
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.CommonPresenter2

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*

import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

import org.simple.eventbus.Subscriber

class MomentFragment: BaseFragment<CommonPresenter2>() {

    init {
        mPresenter = CommonPresenter2(this)
    }

    /**
     * Every getMoments call reads this value; it stays 1 until initEventAndData copies "extra_id"
     * into it.
     */
    var typeId = 1

    private lateinit var mAdapter: MomentAdapter

    override fun lazyLoadData() {
        mPresenter?.getMoments(typeId, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }


    @Subscriber(tag = "moment_update")
    fun updateData(msg: String) {
        // Event-driven reloads happen only while the fragment is visible, so hidden tabs do not
        // refetch.
        if (isFragmentVisible) {
            mPresenter?.getMoments(typeId, true)
        }
    }

    override fun initEventAndData() {

        var businessType = 0

        arguments?.apply {
            // Bundle.getInt yields 0 for a missing key, so a fragment not built by newInstance
            // gets business type 0 and type id 0.
            businessType = this.getInt("extra_business_type")
            typeId = this.getInt("extra_id")
            mPresenter?.setBusinessType(businessType)
        }

        swipeRefreshLayout.isEnabled = false

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary,object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mPresenter?.getMoments(typeId, true)
                // Stop the refresh indicator after a fixed delay
                Observable
                        .timer(1200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ClickConsumer<Long> {
                            override fun accept(l: Long) {
                                // The timer can fire after the view is gone, when the synthetic
                                // view lookup returns null.
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.isRefreshing = false
                                }
                            }
                        })
            }
        })

        mAdapter = MomentAdapter(mutableListOf())
        ArmsUtils.configRecycleView(rvList, GridLayoutManager(context, 2))
        mAdapter.openLoadAnimation()
        // Passing false asks the presenter for the following page, which comes back as message
        // type 2.
        mAdapter.setOnLoadMoreListener({
            mPresenter?.getMoments(typeId, false)
        }, rvList)
        rvList.adapter = mAdapter
        // Converts 10dp to pixels and uses it as horizontal padding only, keeping the list flush
        // at top and bottom.
        val padding = AutoSizeUtils.dp2px(context, 10F)
        rvList.setPadding(padding, 0, padding, 0)

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val moment = mAdapter.getItem(position)!!
            // The presenter decides what to do from the clicked child view and its moment.
            mPresenter?.onItemChildClick(view, moment)
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val moment = mAdapter.getItem(position)!!
            mPresenter?.toUserProfileActivity(moment.uid)
        }

        // Shows this placeholder until the first reply arrives; updateView swaps in the no-data
        // message.
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无用户发布动态，抢沙发获得关注"))
        when (message.type) {

            1 -> {
                val objects = message.obj as MutableList<Moment>
                mAdapter.setNewData(objects)
                // A batch under 10 counts as the last page; for example, 7 items ends load-more so
                // scrolling asks for no more.
                if (objects.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }

            // With 10 appended items, loadMoreComplete keeps load-more armed for another
            // getMoments(false); with 4 items, loadMoreEnd stops it.
            2 -> {
                val objects = message.obj as MutableList<Moment>
                mAdapter.addData(objects)
                if (objects.size < 10) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }

            3 -> {
                // Type 3 restarts from the first page instead of changing the list in place.
                mPresenter?.getMoments(typeId, true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(id: Int, businessType: Int): MomentFragment {
            val fragment = MomentFragment()
            val bundle = Bundle()
            bundle.putInt("extra_id", id)
            bundle.putInt("extra_business_type", businessType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
