/*
 * Shows a paged, pull-to-refresh list of topics for one menu id. lazyLoadData reads the menu id,
 * creates the presenter and requests the first page. Pull-to-refresh and load-more callbacks,
 * wired in initView, read menuId and mPresenter at the moment they fire. Results come back through
 * updateView: type 1 replaces the list and type 2 appends to it. A page holding fewer than 10
 * items ends paging.
 */
package com.elsanex.toyo.function.topic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.TopicPresenter

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_topic.*

import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

class TopicListFragment : BaseFragment<TopicPresenter>() {

    private lateinit var adapter:TopicAdapter
    private var  menuId:String?=null

    companion object {
        fun newInstance(menuId: String?): TopicListFragment {
            val bundle = Bundle()
            bundle.putString("menuId", menuId)
            val fragment = TopicListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    private fun initView(){
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, {
            // Passes true, as the first load does, while load-more passes false.
            mPresenter?.initCpNews(menuId, true)
            // stop the refresh indicator after 1.5 s on the main thread
            Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { swipeRefreshLayout?.isRefreshing = false }
        })
        // The adapter is created here, so initView must run before any updateView result arrives.
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        adapter = TopicAdapter(ArrayList())
        rvList.adapter = adapter
        adapter.openLoadAnimation()
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener({ mPresenter?.initCpNews(menuId, false) }, rvList)
        // Hands the clicked item at position i to the presenter.
        adapter.setOnItemClickListener { adapter1, _, i -> mPresenter?.startInfo(adapter.getItem(i)) }
    }

    override fun initEventAndData() {
        initView()
    }
    override fun lazyLoadData() {
        swipeRefreshLayout?.isRefreshing = true
        menuId = arguments?.getString("menuId")
        mPresenter = TopicPresenter(this)
        mPresenter?.initCpNews(menuId, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_topic, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any incoming message clears the refresh indicator, whatever its type.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            1 -> {
                val data = message.obj as TopicBean
                adapter.setNewData(data.ret)
                // A first page of 7 items disables load-more, while exactly 10 leaves it enabled.
                if (data.ret.size < 10)
                    adapter.loadMoreEnd()
                // Set after the data, so it appears only when the returned list is empty.
                adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何信息~！"))
            }
            2 -> {
                val  data = message.obj as TopicBean

                adapter.addData(data.ret)
                // Ends the current load-more cycle so the next scroll to the end can request
                // another page.
                adapter.loadMoreComplete()
                if (data.ret.size < 10)
                    adapter.loadMoreEnd()

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
