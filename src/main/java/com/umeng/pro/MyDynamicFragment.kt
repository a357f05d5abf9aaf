/*
 * Shows the current user's own posts in a paged list, requesting pages through MinePresenter and
 * receiving results back in updateView. Pulling to refresh resets pageIndex to 1 and load-more
 * increments it, and both then call lazyLoadData; updateView replaces or appends rows depending on
 * the message type, or applies a like result to a single row. Clicks on a row route by dynamicType
 * to one of three detail screens or share setups, and event-bus deletions remove the matching row.
 * initEventAndData must run before the other handlers, because it creates the adapter they all
 * use.
 */
package com.umeng.pro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.mine.adapter.AllMyDynamicAdapter
import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import me.valmetor.base.net.bean.LikeStatus
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.User
import com.elsanex.toyo.function.sport.view.circle.CircleCommentReplyActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentDetailActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import kotlinx.android.synthetic.main.fragment_all_my_dynamic.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber

class MyDynamicFragment: BaseFragment<MinePresenter>() {

    private lateinit var adapter: AllMyDynamicAdapter
    /**
     * One-based page requested by the next lazyLoadData call; because load-more increments it
     * before loading, the first load-more after a refresh asks for page 2.
     */
    private var pageIndex = 1

    init {
        mPresenter = MinePresenter(this)
    }

    companion object {
        const val TYPE_COMMENT = "comment"
        const val TYPE_TUBU_SQUARE = "tubu_square"
        const val TYPE_SQUARE = "square"

        /**
         * Message types read in updateView: REFRESH_TYPE replaces the list, LOAD_MORE_TYPE appends
         * to it, and LIKE_TYPE carries a LikeStatus. Any other type is still cast to a list, but
         * no rows are changed.
         */
        const val REFRESH_TYPE = 9
        const val LOAD_MORE_TYPE = 99
        const val LIKE_TYPE = 1
    }

    private fun showShareWindow(allMyDynamicBean: AllMyDynamicBeanWrapper) {
        // The branches differ only in the presenter handed to ShareHelper. Comment rows key it by
        // commentId and the other two by tid, with null ids and uid passed as empty strings. A
        // dynamicType that matches none of the three constants shows nothing.
        when(allMyDynamicBean.dynamicType) {
            TYPE_COMMENT -> {
                ShareHelper.share(requireActivity(), allMyDynamicBean.shareUrl, allMyDynamicBean.shareImage, allMyDynamicBean.shareTitle,
                    allMyDynamicBean.shareContent, allMyDynamicBean.content, CommentActionPresenter(this, allMyDynamicBean.commentId.orEmpty(), allMyDynamicBean.uid.orEmpty()),
                    allMyDynamicBean.uid == UserManager.instance.uid, allMyDynamicBean.contentType == 2)
            }
            TYPE_SQUARE -> {
                ShareHelper.share(requireActivity(), allMyDynamicBean.shareUrl, allMyDynamicBean.shareImage, allMyDynamicBean.shareTitle,
                    allMyDynamicBean.shareContent, allMyDynamicBean.content, PersonPresenter(this, allMyDynamicBean.tid.orEmpty(), allMyDynamicBean.uid.orEmpty()),
                    allMyDynamicBean.uid == UserManager.instance.uid, allMyDynamicBean.contentType == 2)
            }
            TYPE_TUBU_SQUARE -> {
                ShareHelper.share(requireActivity(), allMyDynamicBean.shareUrl, allMyDynamicBean.shareImage, allMyDynamicBean.shareTitle,
                    allMyDynamicBean.shareContent, allMyDynamicBean.content, EventDetailPresenter(this, allMyDynamicBean.tid.orEmpty(), allMyDynamicBean.uid.orEmpty()),
                    allMyDynamicBean.uid == UserManager.instance.uid, allMyDynamicBean.contentType == 2)
            }
        }
    }

    @Subscriber(tag = "circle_moment_delete")
    fun deleteCircleCommentUpdate(id: String) {
        // forEachIndexed is inline, so the return leaves the whole method right after the removal.
        // Only the first row with that commentId is removed, and iteration never continues over
        // the shrunken list. Rows with a null commentId are skipped.
        adapter.data.forEachIndexed { index, allMyDynamicBeanWrapper ->
            if (allMyDynamicBeanWrapper.commentId != null) {
                if (id == allMyDynamicBeanWrapper.commentId) {
                    adapter.remove(index)
                    return
                }
            }
        }
    }

    @Subscriber(tag = "moment_delete")
    fun deleteTuDynamicUpdate(id: String) {
        // Mirrors the comment-deletion handler but matches the tid carried by the "moment_delete"
        // event.
        adapter.data.forEachIndexed { index, allMyDynamicBeanWrapper ->
            if (allMyDynamicBeanWrapper.tid != null) {
                if (id == allMyDynamicBeanWrapper.tid) {
                    adapter.remove(index)
                    return
                }
            }
        }
    }

    override fun initEventAndData() {
        adapter = AllMyDynamicAdapter()
        adapter.openLoadAnimation()
        // With no item animator, the notifyItemChanged calls for likes and the removals redraw in
        // place without change animations.
        commentList.itemAnimator = null
        commentList.layoutManager = LinearLayoutManager(requireContext())
        commentList.adapter = adapter

        // pageIndex is advanced before the request, so the next response is expected to be the
        // following page.
        adapter.setOnLoadMoreListener({
            pageIndex += 1
            lazyLoadData()
        }, commentList)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AllMyDynamicBeanWrapper
            when (view.id) {
                R.id.isLike -> giveLikeOrNot(data, position)
                R.id.commentNumber -> goToDetailActivity(data)
                R.id.moreIv -> showShareWindow(data)
                R.id.ibReward -> {
                    data.uid?.let {
                        showRewardDialogFragment(it, data.userName, 2)
                    }
                }
                R.id.ibSendGift -> {
                    data.uid?.let {
                        showRewardDialogFragment(it, data.userName, 1)
                    }
                }
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AllMyDynamicBeanWrapper
           goToDetailActivity(data)
        }

        // Refresh always restarts from page 1; updateView stops the spinner once a list response
        // arrives.
        commentRefresh?.setOnRefreshListener {
            pageIndex = 1
            lazyLoadData()
        }

        //设置空布局
        adapter.setEmptyView(EmptyViewFactory.create("数据加载中。。。"))
    }

    override fun lazyLoadData() {
        mPresenter?.loadMyDynamic(UserManager.instance.uid, pageIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_my_dynamic, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every non-like message is treated as a page of rows: it stops the refresh indicator and
        // is passed to addDataToAdapter with its type.
        if (message.type != LIKE_TYPE) {
            commentRefresh?.isRefreshing = false
            addDataToAdapter(message.type, message.obj as MutableList<AllMyDynamicBeanWrapper>)
        }else {
            changeLikeStatus(message.obj as LikeStatus)
        }
        // The empty view is replaced after every message, including like results.
        adapter.setEmptyView(EmptyViewFactory.create("暂无数据。。。"))
    }

    private fun goToDetailActivity(data: AllMyDynamicBeanWrapper) {
        when(data.dynamicType) {
            TYPE_COMMENT -> {
                val intent = Intent(requireContext(), CircleCommentReplyActivity::class.java)
                intent.putExtra("extra_id", data.commentId)
                intent.putExtra("isFromMainFragment", false)
                startActivity(intent)
            }
            TYPE_SQUARE -> {
                val intent = Intent(requireContext(), MomentDetailActivity::class.java)
                // Square and tubu_square rows both send the row converted to a CircleItem as JSON
                // under the same extra key, but open different activities. Comment rows send only
                // their commentId.
                intent.putExtra("extra_event_info", GsonKit.objectToJson(changeToCircleItem(data)))
                startActivity(intent)
            }
            TYPE_TUBU_SQUARE -> {
                val intent = Intent(requireContext(), SportMomentDetailActivity::class.java)
                intent.putExtra("extra_event_info", GsonKit.objectToJson(changeToCircleItem(data)))
                startActivity(intent)
            }
        }
    }

    private fun addDataToAdapter(type: Int, dataList: MutableList<AllMyDynamicBeanWrapper>) {
        when(type) {
            REFRESH_TYPE -> {
                adapter.setNewData(dataList)
            }
            LOAD_MORE_TYPE -> {
                adapter.addData(dataList)
            }
        }

        // Ten is the full-page threshold. A page of 7 rows calls loadMoreEnd, which stops further
        // load-more, while 10 or more calls loadMoreComplete and allows the next page. This also
        // runs for types that added no rows.
        if (dataList.size < 10) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun giveLikeOrNot(data: AllMyDynamicBeanWrapper, position: Int) {
        mPresenter?.giveLike(data, position)
    }

    private fun changeLikeStatus(likeStatus: LikeStatus) {
        val adapterPosition = likeStatus.position
        // A position of -1 is ignored, and a row that no longer exists at that position ends the
        // update without changes.
        if (adapterPosition > -1) {
            val contentDetailBean = adapter.getItem(adapterPosition) ?: return
            contentDetailBean.isLike = likeStatus.likeStatus
            // A likeNum of -1 means the count is adjusted locally. For example, likeNumber 5 with
            // likeStatus "0" becomes 4, and any other status makes it 6. Any other likeNum
            // replaces the count outright.
            if (likeStatus.likeNum == -1) {
                if (likeStatus.likeStatus == "0") {
                    contentDetailBean.likeNumber = contentDetailBean.likeNumber - 1
                }else{
                    contentDetailBean.likeNumber = contentDetailBean.likeNumber + 1
                }
            }else{
                contentDetailBean.likeNumber = likeStatus.likeNum
            }
            adapter.notifyItemChanged(adapterPosition)
        }
    }

    /**
     * Copies the fields the moment detail screens read. Numeric counts are sent as strings, so 12
     * becomes "12", and the user is rebuilt from uid, userName and headUrl.
     */
    private fun changeToCircleItem(allMyDynamicBean: AllMyDynamicBeanWrapper): CircleItem {
        val circleItem = CircleItem()
        circleItem.tid = allMyDynamicBean.tid
        circleItem.user = User(allMyDynamicBean.uid, allMyDynamicBean.userName,allMyDynamicBean.headUrl)
        circleItem.content = allMyDynamicBean.content
        circleItem.createTime = allMyDynamicBean.time
        circleItem.likeNumber = allMyDynamicBean.likeNumber.toString()
        circleItem.commentNumber = allMyDynamicBean.commentNumber.toString()
        circleItem.type = allMyDynamicBean.contentType
        circleItem.photos = allMyDynamicBean.imageUrls
        circleItem.videoImgUrl = allMyDynamicBean.videoImg
        circleItem.videoUrl = allMyDynamicBean.videoUrl
        return circleItem
    }

    private fun showRewardDialogFragment(uid: String, nickname: String?, proType: Int) {
        // Keys read by RewardDialogFragment. nickname may be null, and proType is the 1 or 2
        // chosen by the clicked button.
        val bundle = Bundle().apply {
            putString("uid", uid)
            putString("nickname", nickname)
            putInt("prop_type", proType)
        }
        RewardDialogFragment.newInstance(bundle).show(childFragmentManager, "RewardDialogFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
