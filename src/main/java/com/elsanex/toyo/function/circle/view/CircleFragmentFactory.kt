/*
 * Creates and runs the per-circle moment pages. The factory stores the circle id and name, and
 * CircleMomentFragment reads the id and asks CirclePresenter2 for moments, which arrive as typed
 * messages in updateView. Paging passes "0" for the first page and otherwise the id of the last
 * row shown. Separately, a "moment_delete" event removes the row with that tid.
 */
package com.elsanex.toyo.function.circle.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean.Moment
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CirclePresenter2
import kotlinx.android.synthetic.main.fragment_moments.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/** The pages of CircleActivity: one moment list per interest circle. */
object CircleFragmentFactory {
    fun newInstance(cid: Int, name: String): Fragment = CircleMomentFragment().apply {
        arguments = Bundle().apply {
            putInt("cid", cid)
            putString("name", name)
        }
    }
}

/**
 * The moments of one circle (circle/square by cid), paged by the id of the last moment shown:
 * type 1 replaces the list, 2 appends a page, 7/8 like and unlike the row in what, 11 removes the
 * row in obj, 12 (a user shielded or blocked) reloads.
 */
class CircleMomentFragment : BaseFragment<CirclePresenter2>() {

    private lateinit var momentAdapter: MomentAdapter
    /**
     * Circle id from the arguments; 0 when there are none.
     */
    private var cid = 0

    init {
        mPresenter = CirclePresenter2(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_moments, container, false)

    override fun initEventAndData() {
        cid = arguments?.getInt("cid") ?: 0
        // Initialised before updateView first converts moments through
        // CircleItemConverter.getInstance().
        CircleItemConverter.init()
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) { mPresenter?.getMoments(cid, "0", true) }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        momentAdapter = MomentAdapter(mutableListOf())
        momentAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        momentAdapter.setOnLoadMoreListener({
            // Keys the next page by the last row's id: a list ending at id "57" passes "57" rather
            // than a page number.
            momentAdapter.getItem(momentAdapter.data.size - 1)?.let { mPresenter?.getMoments(cid, it.id, false) }
        }, rvList)
        rvList.adapter = momentAdapter
        momentAdapter.setOnItemChildClickListener { _, view, position -> mPresenter?.clickChild(view, momentAdapter, position) }
        momentAdapter.setOnItemClickListener { adapter, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.toMomentDetailActivity(adapter.getItem(position) as CircleItem)
            }
        }
    }

    override fun lazyLoadData() {
        mPresenter?.getMoments(cid, "0", true)
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_delete")
    fun delMomentEvent(tid: String) {
        // Matches by tid, so the moment is found on whichever page it was loaded; an unknown tid
        // changes nothing.
        val position = momentAdapter.data.indexOfFirst { it.tid == tid }
        if (position != -1) momentAdapter.remove(position)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every reply stops the refresh spinner and sets the empty text that is shown from then
        // on.
        swipeRefreshLayout?.isRefreshing = false
        momentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无更多动态")
        when (message.type) {
            1, 2 -> {
                @Suppress("UNCHECKED_CAST")
                val moments = message.obj as List<Moment>
                val items = CircleItemConverter.getInstance().toCircleItems(moments)
                if (message.type == 1) momentAdapter.setNewData(items) else momentAdapter.addData(items)
                momentAdapter.loadMoreComplete()
                // loadMoreComplete runs first; a page of fewer than 10 moments, such as 6, then
                // ends loading more.
                if (moments.size < 10) momentAdapter.loadMoreEnd()
            }
            7, 8 -> {
                // For types 7 and 8, what carries the row position; if there is no row there, the
                // message is dropped.
                val item = momentAdapter.getItem(message.what) ?: return
                // The count is kept as a string: "4" becomes "5" on a like or "3" on an unlike,
                // and a non-numeric count makes parseInt throw.
                item.likeNumber = (Integer.parseInt(item.likeNumber) + if (message.type == 7) 1 else -1).toString()
                item.userIsLike = if (message.type == 7) "1" else "0"
                momentAdapter.notifyItemChanged(message.what)
            }
            // For type 11 the position comes in obj, not in what.
            11 -> momentAdapter.remove(message.obj as Int)
            // Reloads from the first page, as a refresh does.
            12 -> mPresenter?.getMoments(cid, "0", true)
        }
    }
}
