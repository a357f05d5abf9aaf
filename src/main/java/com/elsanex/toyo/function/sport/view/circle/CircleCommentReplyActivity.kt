/*
 * Shows one comment and its replies. The presenter fetches the comment detail and the reply pages.
 * The comment is drawn into a header view above a reply list that loads more pages as the user
 * scrolls, and the user can answer the comment or a single reply through popups. updateView acts
 * on messages by type: 0 fills the header, 1 replaces the list, 2 appends a page, and 10 reloads
 * the first page. The bottom reply bar tv_reply1 is hidden while a reply popup is open, and that
 * popup's dismiss listener shows it again.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CirclePresenter
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_circle_comment_reply.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil
import razerdp.basepopup.BasePopupWindow

class CircleCommentReplyActivity : BaseSwipeBackActivity<CirclePresenter>() {
    private lateinit var glideImageLoader: GlideImageLoader
    private lateinit var commentId: String
    private lateinit var adapter: CommentReplyAdapter
    private lateinit var headView: View
    private var isFromMainFragment = true

    init {
        // The presenter is built at construction, so it already exists when onCreate reaches
        // initData.
        mPresenter = CirclePresenter(this)
    }

    /**
     * Holds the uid of the shown comment, filled when a type 0 message arrives.
     */
    private var uid: String? = null

    override fun initData() {
        mPresenter?.getCommentDetail(commentId)
        // The flag is true for the first-page request here and for the type 10 reload, and false
        // for the load-more request in initView.
        mPresenter?.initReply(commentId, true)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "详情"
        glideImageLoader = GlideImageLoader()
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter = CommentReplyAdapter(ArrayList())
        // Lets the header stay visible while the empty view is shown, so the top comment appears
        // even before any replies arrive.
        adapter.setHeaderAndEmpty(true)
        // Load-more fires when the list is scrolled to one item before its end.
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener({
            mPresenter?.initReply(commentId, false)
        }, rvList)
        // Every child click needs a verified account. The tv_reply button opens a reply popup
        // addressed to that reply, and any other child view is passed to the presenter.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(this.rxContext)) {
                if (view.id == R.id.tv_reply) {
                    // Tapping reply on one of your own replies does nothing.
                    if ((this@CircleCommentReplyActivity.adapter.data[position] as EventReplyBean.MsgBean).uid == UserManager.getInstance().uid) {
                        return@setOnItemChildClickListener
                    }
                    // The bar slides out while the popup is open, and onDismiss slides it back in.
                    tv_reply1.visibility = View.GONE
                    tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                    mPresenter?.showCommentReply(this@CircleCommentReplyActivity.adapter.data[position]?.comment_id
                            ?: "", true,
                            object : BasePopupWindow.OnDismissListener() {
                                override fun onDismiss() {
                                    tv_reply1.visibility = View.VISIBLE
                                    tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                                }
                            }, (this@CircleCommentReplyActivity.adapter.data[position] as EventReplyBean.MsgBean).username)
                } else {
                    mPresenter?.onClickReply(view, this@CircleCommentReplyActivity.adapter, position)
                }
            }
        }
        // A long press opens the report popup for that reply, and returning true consumes the
        // press so no normal click follows.
        adapter.setOnItemLongClickListener { _, _, position ->
            val body = (this.adapter.data[position] as EventReplyBean.MsgBean)
            ReportPopup.show("event_reply", body.uid, body.comment_id, rxContext)
            true
        }
        headView = LayoutInflater.from(this).inflate(R.layout.activity_circle_comment_reply_head_view, null)
        adapter.addHeaderView(headView)
        rvList.adapter = adapter
        // This placeholder stays until the first message reaches updateView, which swaps it for
        // the no-replies text.
        adapter.emptyView = EmptyViewFactory.create("加载中，请稍候")
        RxView.clicks(tv_reply1)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    if (UserManager.getInstance().accountVerify(this.rxContext)) {
                        tv_reply1.visibility = View.GONE
                        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                        // Replies to the top comment itself, so it passes false and no username,
                        // unlike the per-reply path.
                        mPresenter?.showCommentReply(commentId,
                                false, object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                tv_reply1.visibility = View.VISIBLE
                                tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                            }
                        })
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_comment_reply)
        // initVar must run first because initView and initData both read commentId, and initData
        // also needs the adapter built in initView.
        initVar()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Runs for every message type, so the loading text is replaced as soon as any response
        // comes back.
        adapter.emptyView = EmptyViewFactory.create("暂无回复")
        val any = message.obj
        when (message.type) {
            0 -> {
                val comment = any as NormalComment
                uid = comment.uid
                setHeadView(comment, headView.findViewById<View>(R.id.top_comment))
            }
            10 -> {
                // Type 10 restarts the list from the first page.
                mPresenter?.initReply(commentId, true)
            }
            1 -> {
                val body = any as MutableList<EventReplyBean.MsgBean>
                adapter.setNewData(body)
                // For example, a first page of 7 replies calls loadMoreEnd(true), which hides the
                // load-more footer so no further page is requested.
                adapter.loadMoreComplete()
                // a page shorter than 10 items is the last one
                if (body.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val body = any as MutableList<EventReplyBean.MsgBean>
                // A page of exactly 10 keeps load-more enabled. If the next page then returns 0
                // items, the list ends there.
                adapter.addData(body)
                adapter.loadMoreComplete()
                if (body.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
        }
    }

    private fun initVar() {
        // The id extra is required, and the !! throws if it is missing. start() never sets
        // isFromMainFragment, so it keeps its default of true on that path.
        commentId = intent.getStringExtra("extra_id")!!
        isFromMainFragment = intent.getBooleanExtra("isFromMainFragment", true)
    }

    private fun setHeadView(comment: NormalComment, view: View) {
        // Wraps the inflated header in a BaseViewHolder so its chained setters can fill it. The
        // reward and gift buttons are always hidden here, and the like icon is red only when
        // userIsLike is "1".
        val holder = BaseViewHolder(view)
        holder.setText(R.id.new_name, comment.username)
                .setText(R.id.new_content, comment.content)
                .setText(R.id.new_praise, comment.praise_isuid)
                .setText(R.id.new_reply, comment.reply_num)
                .setText(R.id.new_time, comment.addtime)
                .setGone(R.id.ibReward, false)
                .setGone(R.id.ibSendGift, false)
                .setImageResource(R.id.iv_praise, if (comment.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        val iv = holder.getView<ImageView>(R.id.new_img)
        val ivImage = holder.getView<ImageView>(me.valmetor.base.R.id.ivImage)
        // Skips all image loading and the video click setup if the activity is finishing or
        // destroyed when the detail arrives, so no load is started against an activity that is
        // going away.
        if (!this@CircleCommentReplyActivity.isFinishing && !this@CircleCommentReplyActivity.isDestroyed) {
            glideImageLoader.load(this@CircleCommentReplyActivity.rxContext, comment.avatar, iv)
            // With no image the image view is hidden. Otherwise the thumbnail, not the full image,
            // is loaded into it.
            if (TextUtils.isEmpty(comment.imgInfo.img)) {
                ViewUtil.hide(ivImage)
            } else {
                glideImageLoader.load(this@CircleCommentReplyActivity.rxContext, comment.imgInfo.imgThumbnail, ivImage)
                ViewUtil.show(ivImage)
            }
            val flVideo = holder.getView<FrameLayout>(R.id.flVideo)
            val ivVideo = holder.getView<ImageView>(R.id.ivVideo)
            if (TextUtils.isEmpty(comment.videoInfo.videoUrl)) {
                ViewUtil.hide(flVideo)
            } else {
                ViewUtil.show(flVideo)
                glideImageLoader.load(this@CircleCommentReplyActivity.rxContext, comment.videoInfo.videoImg, ivVideo)
            }
            // The listener is attached even when flVideo is hidden. A hidden view receives no
            // taps, so it only matters when a video URL exists.
            flVideo.setOnClickListener {
                val intent = Intent(this, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", comment.videoInfo.videoUrl)
                intent.putExtra("extra_video_image", comment.videoInfo.videoImg)
                startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Passes only the comment id.
         */
        fun start(context: Context, commentId: String) {
            val intent = Intent(context, CircleCommentReplyActivity::class.java)
            intent.putExtra("extra_id", commentId)
            context.startActivity(intent)
        }
    }
}
