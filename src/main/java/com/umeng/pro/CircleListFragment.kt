/*
 * Pages a circle list through PersonalCirclePresenter. The type argument picks the endpoint, page
 * counts the requests, and each reply comes back through updateView, which fills or extends the
 * adapter and ends paging on a short page. Pull-to-refresh and the update event start again at
 * page 1, while load-more moves to the next page. Join or leave replies flip the row's is_join
 * flag in place.
 */
package com.umeng.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleDetailActivity
import com.elsanex.toyo.function.personalcircle.adapter.PersonalCircleInformationAdapter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItem
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber

/**
 * A page of PersonalCircleActivity: the personal circles of one kind ("personal_circle": the
 * circles of the list, "recommend_circle": the recommended ones), paged; a circle opens its detail,
 * its button joins or leaves it.
 */
class CircleListFragment : BaseFragment<PersonalCirclePresenter>() {
    init {
        // The presenter exists from construction, before the arguments are set.
        mPresenter = PersonalCirclePresenter(this)
    }

    private var page = 1
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { PersonalCircleInformationAdapter() }
    private val api by lazy(LazyThreadSafetyMode.NONE) {
        // Read once, on first use; a missing argument or any other type gives the circle list
        // endpoint.
        if (arguments?.getString(ARG_TYPE) == "recommend_circle") "SelfCircle/RecommendCircleList" else "SelfCircle/circleList"
    }

    companion object {
        private const val ARG_TYPE = "type"

        fun newInstance(type: String): CircleListFragment {
            val fragment = CircleListFragment()
            fragment.arguments = Bundle().apply { putString(ARG_TYPE, type) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            // Back to the first page before requesting.
            page = 1
            lazyLoadData()
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(requireContext()))
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("数据加载中"))
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { PersonalCircleDetailActivity.STARTER.start(requireContext(), it.cid, null) }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_join_or_quit) {
                // The row's current is_join is sent along with its id.
                adapter.getItem(position)?.let { mPresenter?.joinOrQuitPersonalCircle(it.cid, it.is_join) }
            }
        }
        adapter.setOnLoadMoreListener({
            // Advanced before the request, so the next call asks for the following page.
            page += 1
            lazyLoadData()
        }, rvList)
        rvList.adapter = adapter
    }

    override fun lazyLoadData() {
        // Uses the page and endpoint as they stand at the time of the call.
        mPresenter?.getPersonalCircleList(api, page, null)
    }

    /** A circle was created (CreatePersonalCircleActivity): the first page again. */
    @Subscriber(tag = "personal_circle_update")
    fun updateList(msg: String) {
        // Paging starts again from page 1.
        page = 1
        lazyLoadData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The refresh spinner stops for every message type, join replies included.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            PersonalCirclePresenter.REFRESH_MESSAGE, PersonalCirclePresenter.LOAD_MORE_MESSAGE -> {
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as List<PersonalCircleItem>
                if (message.type == PersonalCirclePresenter.REFRESH_MESSAGE) {
                    // The loading placeholder text is replaced only when a refreshed page comes
                    // back empty.
                    if (list.isEmpty()) adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                // Ten is the page-size threshold: 7 items ends paging, while exactly 10 allows
                // another load.
                if (list.size < 10) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
            // The presenter sends QUIT_MESSAGE after a join (the circle was not joined) and
            // JOIN_MESSAGE after leaving, both with the circle's id.
            PersonalCirclePresenter.QUIT_MESSAGE, PersonalCirclePresenter.JOIN_MESSAGE -> {
                // Every row with the matching cid is updated and redrawn, not only the first one.
                adapter.data.forEachIndexed { index, item ->
                    if (item.cid == message.obj) {
                        item.is_join = if (message.type == PersonalCirclePresenter.QUIT_MESSAGE) 1 else 0
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }
}
