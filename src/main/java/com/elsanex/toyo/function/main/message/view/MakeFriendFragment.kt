/*
 * Shows a paged list of message items for one type id, fetched through the presenter and drawn by
 * the adapter. The factory stores the type id in the fragment arguments, and initEventAndData
 * reads it back and wires up refresh, load-more and click handling. The presenter's results come
 * back through updateView, keyed by message type: 1 replaces the list, 2 appends a page, and 10
 * marks the row at a given position as read. A click on an unread item calls readMessage with its
 * position, so the later type 10 reply can update that same row.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.ShowPicEvent
import com.elsanex.toyo.function.main.message.adapter.MakeFriendAdapter
import com.elsanex.toyo.function.main.message.bean.MakeFriend
import com.elsanex.toyo.function.main.message.bean.MakeFriendBean
import com.umeng.pro.MessagePresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import io.reactivex.Observable
import com.umeng.pro.UserBlockPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber

class MakeFriendFragment : BaseFragment<MessagePresenter>() {

    private lateinit var adapter: MakeFriendAdapter
    /**
     * Set in initEventAndData from the "typeId" argument, falling back to an empty string when
     * there is none; every getMessages call passes it.
     */
    private lateinit var typeId: String

    init {
        mPresenter = MessagePresenter(this)
    }

    override fun lazyLoadData() {
        // Passes true here and on pull-to-refresh, and false from the load-more listener.
        mPresenter?.getMessages(true, typeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun initEventAndData() {
        typeId = this.arguments?.getString("typeId") ?: ""
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is hidden by a fixed 1500 ms timer rather than by the response, so
                // it stops whether or not the request has finished.
                mPresenter?.getMessages(true, typeId)
                // stop the refresh indicator after a fixed delay on the main thread
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { swipeRefreshLayout?.setRefreshing(false) }
            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        rvList.addItemDecoration(Decoration.builder()
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2)
                .build())
        adapter = MakeFriendAdapter()
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.getMessages(false, typeId)
            }
        }, rvList)
        rvList.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as MakeFriend
            // Only status "0" sends readMessage, so tapping an item that is already read makes no
            // request.
            if ("0" == data.message_status) {
                mPresenter?.readMessage(data.message_id, position)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as MakeFriend
            // A tap on a child view also marks the item read before the view id is dispatched.
            if ("0" == data.message_status) {
                mPresenter?.readMessage(data.message_id, position)
            }
            when (view.id) {
                R.id.talkTv -> {
                    // Does nothing when the item belongs to the current user.
                    if (UserManager.getInstance().getUid() == data.uid) return@setOnItemChildClickListener
                    // The chat account is the item's uid with a fixed prefix.
                    NimUIKit.startP2PSession(rxContext, "toyu_" + data.uid)
                }
                R.id.moreIv -> {
                    val mActivity = requireActivity()
                    // The last two flags are whether the item is the current user's own and
                    // whether multimedia_type equals 2.
                    ShareHelper.share(mActivity, data.share_url, data.share_img, data.share_title, data.share_content, data.subject,
                            UserBlockPresenter(this, data.tid, data.uid),
                            UserManager.getInstance().getUid() == data.uid, data.multimedia_type == 2
                    )
                }
            }
        }
        // This placeholder stays until the first updateView, which replaces it for good.
        adapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Runs on every message, so the empty view after the first response is always this one.
        adapter.setEmptyView(EmptyViewFactory.create("暂无动态"))
        when (message.type) {
            1 -> setListData(message.obj.toString())
            2 -> appendListData(message.obj.toString())
            10 -> {
                // For type 10, obj holds the adapter position sent with readMessage; the null
                // check skips a position that no longer has an item.
                val position = message.obj as Int
                val make = adapter.getItem(position)
                if (make != null) {
                    make.message_status = "1"
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    private fun setListData(json: String) {
        val bean = GsonKit.jsonToBean(json, MakeFriendBean::class.java)
        adapter.setNewData(bean.data)
        // An empty page ends load-more, and a non-empty one lets the next scroll request another
        // page.
        if (bean.data.isEmpty()) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun appendListData(json: String) {
        val bean = GsonKit.jsonToBean(json, MakeFriendBean::class.java)
        adapter.addData(bean.data)
        // Same end rule as a full reload, so a page with no items stops further load-more calls.
        if (bean.data.isEmpty()) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Received through the event bus; the cast means the host activity has to be a
     * NotifiDatasActivity.
     */
    @Subscriber
    private fun showPicEvent(md: ShowPicEvent) {
        (rxContext as NotifiDatasActivity).showPic(md.imageView, md.imageList.toMutableList(), md.index)
    }

    companion object {

        @JvmStatic
        fun newInstance(typeId: String): MakeFriendFragment {
            // The type id goes into the arguments under "typeId", the key that initEventAndData
            // reads.
            val fragment = MakeFriendFragment()
            val args = Bundle()
            args.putString("typeId", typeId)
            fragment.arguments = args
            return fragment
        }
    }
}
