/*
 * Shows the topics of one circle (cid) in a two-column grid, loaded 10 a page by a coroutine that
 * calls the API directly. Refresh resets to page 1, and load more advances the page. The host can
 * read getCurrentTopic: it is the last tapped topic or, before any tap, the topic the first
 * successful page picked.
 */
package com.elsanex.toyo.function.main.squre.view.topic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.adapter.CircleTopicAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.HotTopic
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager

/**
 * 社群里一个圈子的话题列表。当前话题是点选的那个；没点选时是 topicId 指定的话题，否则是第一个。
 * 点击话题打开它的动态（TopicDetailActivity）。
 */
class TopicFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Set in initEventAndData before any load can run.
     */
    private lateinit var adapter: CircleTopicAdapter
    private var cid: String = ""
    private var topicId: String = ""
    /**
     * Null until the first successful page or a tap sets it; a refresh does not clear it.
     */
    private var currentTopic: HotTopic? = null
    /**
     * The page of the next or current request; rolled back when a later page fails.
     */
    private var page = 1

    companion object {
        /**
         * topicId picks the initial current topic; an empty one means the first topic.
         */
        fun newInstance(cid: String, topicId: String = "", homeTopic: Boolean = true): TopicFragment {
            val fragment = TopicFragment()
            fragment.arguments = Bundle().apply {
                putString("cid", cid)
                putString("topicId", topicId)
                putBoolean("isHomeTopic", homeTopic)
            }
            return fragment
        }
    }

    fun getCurrentTopic(): HotTopic? = currentTopic

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        cid = arguments?.getString("cid") ?: ""
        topicId = arguments?.getString("topicId") ?: ""
        adapter = CircleTopicAdapter(mutableListOf())
        rvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rvList.adapter = adapter
        // The tapped topic becomes current before its detail opens.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                currentTopic = it
                val intent = Intent(requireContext(), TopicDetailActivity::class.java)
                intent.putExtra("topicId", it.topic_id)
                startActivity(intent)
            }
        }
        adapter.setOnLoadMoreListener({
            // Advanced before the request; loadTopics steps it back if the page fails.
            page++
            loadTopics()
        }, rvList)
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        swipeRefreshLayout.setOnRefreshListener {
            // Back to the first page, so the answer replaces the list instead of adding to it.
            page = 1
            loadTopics()
        }
    }

    override fun lazyLoadData() {
        loadTopics()
    }

    private fun loadTopics() {
        // Runs on the fragment's lifecycleScope, so a request still running when the fragment is
        // destroyed is cancelled.
        lifecycleScope.launch {
            val map = mutableMapOf(
                "token" to TokenManager.getInstance().token,
                "cid" to cid,
                "page" to page.toString(),
                "pageNum" to "10"
            )
            // execute wraps the call into a Result, so a failure arrives as a value rather than an
            // exception.
            val result = execute { getApi().getTopicList(map) }
            // The spinner stops whatever the outcome; the ?. covers the view being gone.
            swipeRefreshLayout?.isRefreshing = false
            adapter.emptyView = EmptyViewFactory.createEmptyView("暂无话题")
            if (result is Result.Success) {
                val topics = result.data
                // Page 1 replaces the list, and any later page appends.
                if (page == 1) adapter.setNewData(topics.toMutableList()) else adapter.addData(topics)
                if (currentTopic == null) {
                    // Taken only once. For example, with topicId "42" missing from page 1, the
                    // first topic of page 1 becomes current, and later pages never change it
                    // because it is no longer null.
                    currentTopic = topics.firstOrNull { it.topic_id == topicId } ?: topics.firstOrNull()
                }
                // A page of fewer than 10 topics is the last one.
                if (topics.size < 10) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            } else if (page > 1) {
                // A failed later page sets page back, so the next load-more asks for the same page
                // again. A failed first page leaves the list as it was.
                page--
                adapter.loadMoreFail()
            }
        }
    }
}
