/*
 * Lists comment and reply messages in CircleCommentAdapter, with pages fetched through
 * MessagePresenter.getMessages using a first-page flag and the typeId argument. The presenter
 * answers through updateView by message type: 1 replaces the list, 2 appends a page, 10 marks one
 * row read, and 100 opens a picture in the host activity. updateView depends on initEventAndData
 * having created the adapter, and lazyLoadData triggers the first fetch.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.message.adapter.CircleCommentAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.CommentActionPresenter
import com.umeng.pro.MessagePresenter
import io.reactivex.Observable
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

/**
 * 圈子评论和回复 消息列表
 */

class CircleCommentMessageFragment : BaseFragment<MessagePresenter>() {
    /**
     * Created in initEventAndData, so calling updateView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CircleCommentAdapter
    private var typeId: String? = null

    init {
        // The presenter is built at construction, before any lifecycle callback that calls it.
        mPresenter = MessagePresenter(this)
    }

    companion object {

        @JvmStatic
        fun newInstance(typeId: String): CircleCommentMessageFragment {
            val circleFragment= CircleCommentMessageFragment()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            circleFragment.arguments = bundle
            return circleFragment
        }
    }

    override fun initEventAndData() {
        val arguments = arguments

        if (arguments != null) {
            // The default makes a missing key give "", while a missing bundle leaves typeId null;
            // the calls below turn null into "" as well.
            typeId = arguments.getString("typeId", "")
        }

        adapter = CircleCommentAdapter()

        // A pull-to-refresh reloads the first page, and the spinner is cleared after a fixed 1200
        // ms whether or not the request has finished.
        ArmsUtils.setSwipeRefresh(requireView().findViewById(R.id.swipe_refresh_layout) as SwipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.getMessages(true, typeId ?: "")
            //延时关闭刷新状态
            Observable.timer(1200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        (view?.findViewById(R.id.swipe_refresh_layout) as SwipeRefreshLayout?)?.isRefreshing = false
                    }

        }
        ArmsUtils.configRecycleView(requireView().findViewById(R.id.rvList) as RecyclerView, LinearLayoutManager(context))
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener(
                {
                    // false asks for the next page, which updateView then appends as type 2.
                    mPresenter?.getMessages(false, typeId ?: "")

                }, requireView().findViewById(R.id.rvList) as RecyclerView)
        (requireView().findViewById(R.id.rvList) as RecyclerView).adapter = adapter

        // Taps are ignored unless accountVerify passes. An unread row is marked read before the
        // presenter handles the tapped child view.
        adapter.setOnItemChildClickListener { _, childView, i ->
            if (UserManager.instance.accountVerify(rxContext)) {
                adapter.getItem(i)?.let { readMessage(it,i) }
                mPresenter?.onClick(childView, adapter, i)
            }
        }
        // The share sheet gets an action presenter bound to this comment, plus flags for whether
        // the current user wrote it and whether multimedia_type is 2. Returning true reports the
        // long press as handled.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (UserManager.instance.accountVerify(rxContext)) {
                val item = adapter.getItem(position)
                if (item != null) {
                    readMessage(item,position)
                    ShareHelper.share(requireActivity(),item.share_url,item.share_img,item.share_title,item.share_content,
                            item.content,
                            CommentActionPresenter(this,item.comment_id,item.uid),item.uid==UserManager.instance.uid,item.multimedia_type==2)
                }
            }
            true
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            if (UserManager.instance.accountVerify(rxContext)) {
                // The listener's adapter parameter is untyped, so the item is cast back to
                // NormalComment.
                val item = adapter.getItem(position) as NormalComment?
                item?.let {
                    if (it.message_status==0){
                        mPresenter?.readMessage(it.message_id,position)
                    }
                    mPresenter?.toReply(it.comment_id)
                }
            }
        }
        // The loading text stays until the first updateView replaces it with the no-data text.
        adapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
    }

    override fun lazyLoadData() {
        mPresenter?.getMessages(true, typeId ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // This runs for every message type, including 10 and 100.
        adapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
        when (message.type) {
            2 -> {
                val nodeItemList = message.obj as MutableList<NormalComment>
                adapter.addData(nodeItemList)
                // Fewer than 10 items ends paging. For example, 7 items calls loadMoreEnd, while
                // 10 items calls loadMoreComplete, which allows another load-more.
                if (nodeItemList.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            1 -> {
                val nodeItemList = message.obj as MutableList<NormalComment>
                adapter.setNewData(nodeItemList)
                if (nodeItemList.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            100->{
                // Assumes the host activity is NotifiDatasActivity. obj carries the ImageView and
                // json carries the accompanying data.
                activity?.let {
                    (it as NotifiDatasActivity).showPic(message.obj as ImageView,message.json)
                }
            }
            10->{
                // obj is the row position that was passed to readMessage, so only that row is set
                // to status 1 and redrawn.
                val position = message.obj as Int
                val item = adapter.getItem(position)
                item?.let {
                    it.message_status=1
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }
    private fun readMessage(item: NormalComment, position: Int){
        // Only status 0 sends a request, so rows already set to 1 do not trigger repeat read
        // calls.
        if (item.message_status==0){
            mPresenter?.readMessage(item.message_id,position)
        }
    }
}
