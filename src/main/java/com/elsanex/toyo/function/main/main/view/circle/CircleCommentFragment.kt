/*
 * Shows a paged list of comments for one circle, fetched through MainPresenter and shown by
 * CommentAdapter inside a swipe-refresh list. newInstance puts the circle id and comment type into
 * the arguments. initEventAndData reads them and wires the adapter before lazyLoadData asks for
 * the first page. Results come back through updateView: type 2 replaces the list and type 3
 * appends to it. Clicks, child clicks and long-press sharing run only after the UserManager
 * account check passes.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import com.umeng.pro.CirclePresenter
import com.umeng.pro.CommentActionPresenter
import com.umeng.pro.MainPresenter
import kotlinx.android.synthetic.main.fragment_message.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.Subscriber

class CircleCommentFragment : BaseFragment<CirclePresenter>() {

    /**
     * Stays null until initEventAndData runs, and every load call is skipped while it is null.
     */
    private var circleId: String? = null
    private var commentType: Int = 0
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var mainPresenter: MainPresenter

    init {
        // Created in the initializer so mPresenter exists before any view callback uses it.
        mPresenter = CirclePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun initEventAndData() {
        // With arguments present, the "" default keeps circleId non-null, so loads still run with
        // an empty id.
        circleId = arguments?.getString("circleId", "")
        // Falls back to 1 only when there are no arguments at all; a Bundle missing "type" makes
        // getInt return 0.
        commentType = arguments?.getInt("type") ?: 1
        mainPresenter = MainPresenter(this)

        commentAdapter = CommentAdapter(mutableListOf())
        rvList.adapter = commentAdapter
        rvList.layoutManager = LinearLayoutManager(requireContext())
        commentAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                // Passes false, while refresh, lazy load and the publish event pass true.
                circleId?.let { mainPresenter.initComment(it, false, commentType) }
            }, rvList
        )
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.onClick(view, commentAdapter, position)
            }
        }
        commentAdapter.setOnItemLongClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val normalComment = commentAdapter.getItem(position)
                normalComment?.let {
                    // Tells ShareHelper whether the comment is the signed-in user's own and
                    // whether its multimedia_type is 2.
                    ShareHelper.share(
                        requireActivity(),
                        it.share_url,
                        it.share_img,
                        it.share_title,
                        it.share_content,
                        it.content,
                        CommentActionPresenter(
                            this@CircleCommentFragment,
                            it.comment_id,
                            it.uid
                        ),
                        it.uid == UserManager.getInstance().uid,
                        it.multimedia_type == 2
                    )
                }
            }
            // Returns true even when verification fails, so the long press is always consumed.
            true
        }

        commentAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val item = commentAdapter.getItem(position)
                if (item != null) {
                    mPresenter?.toReply(item.comment_id)
                }
            }
        }
        // With no item animator, added and removed rows show without animation.
        rvList.itemAnimator = null
        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                circleId?.let { mainPresenter.initComment(it, true, commentType) }
            }
        })
    }

    override fun lazyLoadData() {
        circleId?.let { mainPresenter.initComment(it, true, commentType) }
    }

    @Subscriber(tag = "circle_moment_delete")
    fun deleteCircleCommentUpdate(id: String) {
        // Removes only the first matching comment. The return leaves the whole function from
        // inside the inline forEachIndexed, so the loop stops once the list has shifted.
        commentAdapter.data.forEachIndexed { index, normalComment ->
            if (normalComment?.comment_id == id) {
                commentAdapter.remove(index)
                return
            }
        }
    }

    @Subscriber(tag = "update_publish")
    fun updatePublish(data: String){
        // 刷新列表
        circleId?.let { mainPresenter.initComment(it, true, commentType) }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The safe call tolerates a null view lookup when a message arrives without a layout.
        swipe_refresh_layout?.isRefreshing = false
        // The empty view is set again on every message, whatever its type.
        commentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据。。。")

        when (message.type) {
            2, 3 -> {
                val data = message.obj as List<NormalComment>
                if (message.type == 2) {
                    commentAdapter.setNewData(data)
                } else {
                    commentAdapter.addData(data)
                }
                //没有更多数据了
                if (data.size < 10) {
                    commentAdapter.loadMoreEnd()
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }
            100 -> {
                (activity as? CircleCommentActivity)?.showPic(message.obj as ImageView, message.json)
            }
        }
    }

    companion object {
        /**
         * The "circleId" and "type" keys must match the ones initEventAndData reads.
         */
        fun newInstance(circleId: String, type:Int): CircleCommentFragment {
            val args = Bundle()
            args.putString("circleId", circleId)
            args.putInt("type", type)
            val fragment = CircleCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
