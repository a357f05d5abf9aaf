package com.elsanex.toyo.function.main.main.view.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.CircleListAdapter
import com.elsanex.toyo.function.main.main.adapter.CircleTopicAdapter
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import com.elsanex.toyo.function.main.squre.view.topic.HotTopicActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager

/**
 * 一个分类的搜索结果：圈子（打开圈子详情）或话题（打开话题所在的社群）。
 */
class SearchResultListFragment : BaseFragment<BasePresenter<*>>() {

    companion object {
        const val TYPE_CIRCLE = "circle"
        const val TYPE_TOPIC = "topic"
        val TYPES = listOf(TYPE_CIRCLE, TYPE_TOPIC)

        fun newInstance(keyword: String, type: String): SearchResultListFragment {
            val fragment = SearchResultListFragment()
            fragment.arguments = Bundle().apply {
                putString("keyword", keyword)
                putString("type", type)
            }
            return fragment
        }
    }

    override fun useEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        swipeRefreshLayout.isEnabled = false
    }

    override fun lazyLoadData() {
        val keyword = arguments?.getString("keyword") ?: ""
        val type = arguments?.getString("type") ?: ""
        val map = mapOf("token" to TokenManager.getInstance().token, "keyword" to keyword, "type" to type)
        lifecycleScope.launch {
            when (type) {
                TYPE_CIRCLE -> {
                    val adapter = CircleListAdapter()
                    rvList.layoutManager = LinearLayoutManager(requireContext())
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let { CircleDetailActivity.start(requireActivity(), it.cid) }
                    }
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchCircles(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
                TYPE_TOPIC -> {
                    val adapter = CircleTopicAdapter(mutableListOf())
                    rvList.layoutManager = GridLayoutManager(requireContext(), 2)
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let {
                            HotTopicActivity.start(requireActivity(), it.title, it.cid, it.topic_id)
                        }
                    }
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchHotTopics(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
            }
        }
    }
}
