/*
 * Shows one category of search results for a keyword. lazyLoadData reads the keyword and type from
 * the arguments and picks a branch by type. Each branch sets up a matching adapter, layout, tap
 * action and empty view, sends one request, and fills the list only when the result is Success.
 * The same token, keyword and type map goes to every request.
 */
package com.elsanex.toyo.function.main.main.view.search

import android.content.Intent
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
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.function.course.view.CoursePackageDetailActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import com.elsanex.toyo.function.main.message.adapter.AllMomentAdapter
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.main.squre.view.topic.HotTopicActivity
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.User
import com.elsanex.toyo.function.tuqu.adapter.VideoArticalAdapter
import com.elsanex.toyo.function.tuqu.view.ArticleListFragment
import com.elsanex.toyo.function.tuqu.view.VideoArticleListActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * 一个分类的搜索结果：圈子（打开圈子详情）、话题（打开话题所在的社群）、文章（打开文章或播放视频）、
 * 动态（打开动态详情），或课程包（打开课程包详情）。
 */
class SearchResultListFragment : BaseFragment<BasePresenter<*>>() {

    companion object {
        const val TYPE_CIRCLE = "circle"
        const val TYPE_TOPIC = "topic"
        const val TYPE_ARTICLE = "article"
        const val TYPE_MOMENT = "moment"
        const val TYPE_COURSE_PACKAGE = "course_package"
        /**
         * SearchResultFragment keeps only server categories whose type is in this list, so every
         * type here needs its own branch below.
         */
        val TYPES = listOf(TYPE_CIRCLE, TYPE_TOPIC, TYPE_ARTICLE, TYPE_MOMENT, TYPE_COURSE_PACKAGE)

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
        // Pull-to-refresh is turned off, so the list is loaded only once.
        swipeRefreshLayout.isEnabled = false
    }

    override fun lazyLoadData() {
        val keyword = arguments?.getString("keyword") ?: ""
        val type = arguments?.getString("type") ?: ""
        // The type is also sent to the server, even though each branch already calls a separate
        // endpoint.
        val map = mapOf("token" to TokenManager.getInstance().token, "keyword" to keyword, "type" to type)
        lifecycleScope.launch {
            // A type that matches no branch sets nothing up, and the list stays without an
            // adapter.
            when (type) {
                TYPE_CIRCLE -> {
                    val adapter = CircleListAdapter()
                    rvList.layoutManager = LinearLayoutManager(requireContext())
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let { CircleDetailActivity.start(requireActivity(), it.cid) }
                    }
                    // The empty view is set before the request, so it stays when the request fails
                    // or returns nothing.
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchCircles(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
                TYPE_TOPIC -> {
                    val adapter = CircleTopicAdapter(mutableListOf())
                    // Topics use a two-column grid, while every other type uses a single column.
                    rvList.layoutManager = GridLayoutManager(requireContext(), 2)
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let {
                            // The topic is opened with its title, its community's cid and its
                            // topic_id.
                            HotTopicActivity.start(requireActivity(), it.title, it.cid, it.topic_id)
                        }
                    }
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchHotTopics(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
                TYPE_ARTICLE -> {
                    // Article rows are bound with the default business type of
                    // VideoArticleListActivity.
                    val adapter = VideoArticalAdapter(VideoArticleListActivity.defaultBusinessType, mutableListOf())
                    rvList.layoutManager = LinearLayoutManager(requireContext())
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let { ArticleListFragment.open(requireContext(), it) }
                    }
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchArtical(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
                TYPE_MOMENT -> {
                    val adapter = AllMomentAdapter()
                    rvList.layoutManager = LinearLayoutManager(requireContext())
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let {
                            // MomentDetailActivity is given a CircleItem, so the moment's fields
                            // are copied into one here. likeNum is an Int and is turned into a
                            // String, while commentNum is already a String.
                            val item = CircleItem().apply {
                                tid = it.tid; user = User(it.uid, it.username, it.avatar); content = it.subject; createTime = it.time
                                likeNumber = it.likeNum.toString(); commentNumber = it.commentNum; setType(it.multimedia_type)
                                photos = it.multimedia_img.img; videoImgUrl = it.multimedia_video.videoImg; videoUrl = it.multimedia_video.videoUrl
                            }
                            // The CircleItem goes to the detail screen as JSON under
                            // "extra_event_info".
                            startActivity(Intent(requireContext(), MomentDetailActivity::class.java).putExtra("extra_event_info", GsonKit.objectToJson(item)))
                        }
                    }
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchMoments(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
                TYPE_COURSE_PACKAGE -> {
                    val adapter = CoursePackageAdapter(mutableListOf())
                    rvList.layoutManager = LinearLayoutManager(requireContext())
                    rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.getItem(position)?.let { CoursePackageDetailActivity.start(requireActivity(), it.title, it.id) }
                    }
                    adapter.emptyView = EmptyViewFactory.createEmptyView("不存在相关信息")
                    val result = execute { getApi().getSearchCoursePackages(map) }
                    if (result is Result.Success) adapter.setNewData(result.data.toMutableList())
                }
            }
        }
    }
}
