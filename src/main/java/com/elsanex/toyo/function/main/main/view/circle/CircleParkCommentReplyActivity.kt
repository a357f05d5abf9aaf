/*
 * Shows one circle-park comment as a header above a paged list of its replies, and lets the user
 * like, delete, report and post replies. onCreate reads the comment id from the intent, builds the
 * list in initView, then initData asks the presenter for the comment detail and the first reply
 * page. Results come back through updateView, keyed by message type: 1 fills the header, 2 adds a
 * page of replies, 3 closes the reply popup after posting, 4 removes a deleted reply and 5 updates
 * one reply's like state. The page counter and commentDialog are shared by the load-more listener,
 * updateView and the reply button.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.main.main.adapter.CircleParkCommentReplyAdapter
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentBean
import com.umeng.pro.CircleParkPresenter
import me.valmetor.base.net.bean.LikeStatus
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_circle_comment_reply.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class CircleParkCommentReplyActivity : BaseSwipeBackActivity<CircleParkPresenter>() {
    private lateinit var commentId: String
    /**
     * Reply page last requested; load-more raises it and a successful post resets it to 1, and
     * updateView reads it to choose between replacing and appending the list.
     */
    private var page = 1
    private lateinit var headView: View
    private lateinit var adapter: CircleParkCommentReplyAdapter
    /**
     * Author id of the header comment, stored when the type 1 detail message arrives.
     */
    private var uid: String? = null
    /**
     * Non-null only while a reply popup exists: showCommentReply creates it when null and the
     * dismiss listener clears it, so each new tap builds a fresh popup.
     */
    private var commentDialog: CircleParkCommentReplyPopup? = null
    private lateinit var glideImageLoader: GlideImageLoader

    /**
     * Both requests go out together; their results arrive separately in updateView as types 1 and
     * 2.
     */
    override fun initData() {
        mPresenter?.getCircleParkCommentDetail(commentId)
        mPresenter?.getCircleParkCommentReplyList(commentId, page)
    }

    override fun initView() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = "留言详情"
        glideImageLoader = GlideImageLoader()
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter =
            CircleParkCommentReplyAdapter()
        // Keeps the header comment visible while the empty view is showing, so the comment stays
        // on screen when there are no replies.
        adapter.setHeaderAndEmpty(true)
        // Load-more fires when the list is scrolled to within one item of its end.
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is raised before the request, so when the result arrives page is above
                // 1 and updateView appends instead of replacing.
                page++
                mPresenter?.getCircleParkCommentReplyList(commentId, page)
            }
        }, rvList)
        adapter.setOnItemChildClickListener { quickAdapter, view, i ->
            if (UserManager.instance.accountVerify(rxContext)) {
                when (view.id) {
                    R.id.iv_praise -> {
                        val item = adapter.getItem(i)
                        if (item != null) {
                            mPresenter?.likeParkComment(item.comment_id)
                        }
                    }
                    R.id.tv_del -> {
                        val item = adapter.getItem(i)
                        if (item != null) {
                            mPresenter?.deleteParkComment(item.comment_id)
                        }
                    }
                }

            }
        }
        // Long press opens a report popup for the reply and returns true to consume the event.
        adapter.setOnItemLongClickListener { quickAdapter, view, i ->
            // 长按弹窗举报
            val comment = adapter.data[i] as CircleParkCommentBean
            ReportPopup.show("event_reply", comment.uid, comment.comment_id, rxContext)
            return@setOnItemLongClickListener true
        }
        headView = LayoutInflater.from(this)
            .inflate(R.layout.activity_circle_comment_reply_head_view, null)
        adapter.addHeaderView(headView)
        rvList.adapter = adapter
        // Starts with loading text; updateView swaps in the no-replies text as soon as any
        // presenter message arrives.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候"))
        // throttleFirst passes the first tap and drops any further taps within the next 1500 ms,
        // so rapid taps open only one popup.
        RxView.clicks(tv_reply1).throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                override fun accept(any: Any) {
                    if (UserManager.instance.accountVerify(rxContext)) {
                        // The reply bar slides out while the popup is open; the dismiss listener
                        // below slides it back in and clears commentDialog so the next tap creates
                        // a new popup.
                        tv_reply1.visibility = View.GONE
                        val animation = AnimationUtils.loadAnimation(
                            rxContext,
                            R.anim.bottom_slide_out
                        )
                        tv_reply1.animation = animation
                        showCommentReply(
                            commentId,
                            false,
                            object : BasePopupWindow.OnDismissListener() {
                                override fun onDismiss() {
                                    tv_reply1.visibility = View.VISIBLE
                                    val animation = AnimationUtils.loadAnimation(
                                        rxContext,
                                        R.anim.bottom_slide_in
                                    )
                                    tv_reply1.animation = animation
                                    commentDialog = null
                                }

                            })

                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_comment_reply)
        // commentId must be read before initView and initData, which both use it; reading the
        // lateinit field earlier would throw.
        readCommentIdFromIntent()
        initView()
        initData()
    }

    /**
     * 更新数据
     *
     * @param message message
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Once a result has arrived, an empty list means there are no replies rather than still
        // loading.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无回复"))
        when (message.type) {
            3 -> {
                commentDialog?.dismiss()
                // The popup is dismissed whatever the result, but the reply list is reloaded from
                // page 1 only when the result string is "200".
                if (message.obj as String == "200") {
                    page = 1
                    mPresenter?.getCircleParkCommentReplyList(commentId, page)
                }
            }
            1 -> {
                val bean = message.obj as CircleParkCommentBean
                uid = bean.uid
                setHeadView(bean, headView.findViewById(R.id.top_comment))
            }
            2 -> {
                val list = message.obj as MutableList<CircleParkCommentBean>
                if (page == 1) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                adapter.loadMoreComplete()
                // A page shorter than 10 is treated as the last one; for example 7 replies ends
                // paging, while exactly 10 triggers one more request that ends it if it returns
                // fewer.
                if (list.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            4 -> {
                val id = message.obj as String
                val position = getPositionFromId(id)
                // Replies whose id is not in the loaded data give null and are ignored.
                position?.let { adapter.remove(position) }
            }
            5 -> {
                val likeStatus = message.obj as LikeStatus
                val position = getPositionFromId(likeStatus.commentId)
                position?.let {
                    val item = adapter.getItem(position)
                    if (item != null) {
                        item.userIsLike = likeStatus.likeStatus
                        item.like_num = likeStatus.likeNum.toString()
                        // Data positions exclude the header, so the header count is added to get
                        // the adapter position; with one header, data position 3 refreshes row 4.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    }
                }
            }
        }
    }

    init {
        // Runs before onCreate, so the presenter exists by the time initView and initData use it.
        mPresenter = CircleParkPresenter(this)
    }

    private fun readCommentIdFromIntent() {
        // The !! throws if the extra is absent; start() below always puts it.
        commentId = intent.getStringExtra("extra_id")!!
    }


    /**
     * 根据评论ID查找其在列表中的位置
     */
    private fun getPositionFromId(id: String): Int? {
        val index = adapter.data.indexOfFirst {
            return@indexOfFirst id == (it as CircleParkCommentBean).comment_id
        }
        // Maps indexOfFirst's -1 to null so callers can skip unknown ids with let.
        return if (index == -1) null else index
    }

    companion object {
        fun start(context: Context, commentId: String) {
            val starter = Intent(context, CircleParkCommentReplyActivity::class.java)
            starter.putExtra("extra_id", commentId)
            context.startActivity(starter)
        }

    }

    fun showCommentReply(
        commentId: String,
        isSecond: Boolean,
        onDismissListener: BasePopupWindow.OnDismissListener,
        replyName: String = ""
    ) {
        // An existing popup is shown again as is; isSecond, replyName, commentId and the listener
        // are applied only when a new one is created.
        if (commentDialog == null) {
            commentDialog = CircleParkCommentReplyPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            commentDialog?.setSecond(isSecond)
            commentDialog?.setReplyName(replyName)
            // setCommentId is skipped if there is no presenter.
            mPresenter?.let { commentDialog?.setCommentId(commentId, it) }
            commentDialog?.setOnDismissListener(onDismissListener)
            commentDialog?.isFocusable = true
        }
        commentDialog?.showPopupWindow()
    }


    /**
     * 设置评论详情头部
     */
    private fun setHeadView(bean: CircleParkCommentBean, view: View) {
        val holder = BaseViewHolder(view)
        // The like icon is red only when userIsLike is "1"; the reward and gift buttons are always
        // hidden in the header.
        holder.setText(R.id.new_name, bean.username)
            .setText(R.id.new_content, bean.content)
            .setText(R.id.new_praise, bean.like_num)
            .setText(R.id.new_reply, bean.comment_num)
            .setText(R.id.new_time, bean.addtime)
            .setGone(R.id.ibReward, false)
            .setGone(R.id.ibSendGift, false)
            .setImageResource(
                R.id.iv_praise,
                if (bean.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black
            )
        val imageView = holder.getView<ImageView>(R.id.new_img)
        val bigImageView = holder.getView<ImageView>(R.id.ivImage)
        // Image loads are skipped once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            glideImageLoader.displayImage(rxContext, bean.avatar, imageView)
            // The picture view is hidden when the comment has no image; otherwise it shows the
            // thumbnail rather than the full image.
            if (TextUtils.isEmpty(bean.imginfo.img)) {
                ViewUtil.hide(bigImageView)
            } else {
                glideImageLoader.displayImage(rxContext, bean.imginfo.img_thumbnail, bigImageView)
                ViewUtil.show(bigImageView)
            }
            val flVideo = holder.getView<FrameLayout>(R.id.flVideo)
            val ivVideo = holder.getView<ImageView>(R.id.ivVideo)
            if (TextUtils.isEmpty(bean.videoinfo.videoUrl)) {
                ViewUtil.hide(flVideo)
            } else {
                ViewUtil.show(flVideo)
                glideImageLoader.displayImage(rxContext, bean.videoinfo.videoImg, ivVideo)
            }
            // The listener is attached even when there is no video, but the container is then
            // hidden and cannot receive clicks.
            flVideo.setOnClickListener {
                val intent = Intent(this, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", bean.videoinfo.videoUrl)
                intent.putExtra("extra_video_image", bean.videoinfo.videoImg)
                startActivity(intent)
            }
        }

    }

}
