package com.elsanex.toyo.function.topic.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.TopicInfoPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_comment_reply.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import razerdp.basepopup.BasePopupWindow

class TopicCommentReplyActivity : BaseSwipeBackActivity<TopicInfoPresenter>() {

    private lateinit var commentId: String
    private lateinit var glideImageLoader: GlideImageLoader
    private lateinit var mAdapter: CommentReplyAdapter

    init {
        mPresenter = TopicInfoPresenter(this)
    }

    override fun initData() {
        mPresenter?.loadComment(commentId)
        mPresenter?.loadReplies(commentId, true)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "详情"
        glideImageLoader = GlideImageLoader()

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        mAdapter = CommentReplyAdapter(ArrayList())
        // Keeps the header visible even while the empty view is showing.
        mAdapter.setHeaderAndEmpty(true)
        // Starts loading the next page when one item remains before the end.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.loadReplies(commentId, false)
        }, rvList)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext))
                mPresenter?.onItemChildClick(view, mAdapter, position)
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val item = mAdapter.data[position] as EventReplyBean.MsgBean
            ReportPopup.show("news_reply", item.uid, item.comment_id, rxContext)
            // Returning true consumes the long press.
            true
        }
        rvList.adapter = mAdapter
        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候")
        //评论框
        RxView.clicks(tv_reply1)
            .throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                // throttleFirst lets only the first event in any 1500 ms window through, so the
                // popup opens once per burst of taps.
                override fun accept(o: Any) {
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        // The reply bar stays hidden while the popup is open, and onDismiss
                        // restores it.
                        tv_reply1.visibility = View.GONE
                        tv_reply1.animation = AnimationUtils.loadAnimation(
                            rxContext,
                            R.anim.bottom_slide_out
                        )
                        mPresenter?.showReplyPopup(commentId, object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                tv_reply1.visibility = View.VISIBLE;
                                tv_reply1.animation = AnimationUtils.loadAnimation(
                                    rxContext,
                                    R.anim.bottom_slide_in
                                )
                            }
                        })
                    }
                }
            })
        val divider = Decoration.builder()
            .color(ContextCompat.getColor(rxContext, R.color.line_color))
            .height(2)
            .build()

        rvList.addItemDecoration(divider)
        // The comment card stays invisible until the type 0 message fills it in setHeadView.
        ViewUtil.invisible(item_comment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_reply)
        // Order matters: initView creates mAdapter, which updateView uses, so initView must finish
        // before initData starts the loads.
        initVar()
        initView()
        initData()
    }

    private fun initVar() {
        // Throws if the "extra_id" extra is missing. This must run before initView and initData,
        // because the load-more listener, the reply popup and both loads read commentId.
        commentId = intent.getStringExtra("extra_id")!!
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any response replaces the loading placeholder, so an empty list then shows the
        // no-replies text instead of the loading one.
        mAdapter.emptyView = EmptyViewFactory.create("暂无回复")
        when (message.type) {
            0 -> setHeadView(message.obj as NormalComment)
            // Type 1 replaces the whole list as the first page. Type 2 appends the next page.
            1 -> {
                val newData = message.obj as MutableList<EventReplyBean.MsgBean>
                mAdapter.setNewData(newData)
                mAdapter.loadMoreComplete()
                // A page holding fewer than 10 replies is taken as the last. For example, 7
                // replies end paging at once, while exactly 10 fetches one more page.
                if (newData.size < 10) {
                    mAdapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val newData = message.obj as MutableList<EventReplyBean.MsgBean>
                mAdapter.addData(newData)
                mAdapter.loadMoreComplete()
                if (newData.size < 10) {
                    mAdapter.loadMoreEnd(true)
                }
            }
        }
    }

    /**
     * 初始化头部
     * 评论信息
     */
    private fun setHeadView(comment: NormalComment) {
        val holder = BaseViewHolder(item_comment)
        holder.setText(R.id.new_name, comment.username)
            .setText(R.id.new_content, comment.content)
            .setText(R.id.new_praise, comment.praise_isuid)
            .setText(R.id.new_reply, comment.reply_num)
            .setText(R.id.new_time, comment.addtime)
            .setGone(R.id.ibReward, false)
            .setGone(R.id.ibSendGift, false)
            .setImageResource(
                R.id.iv_praise,
                if (comment.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black
            )
        //头像
        val img = holder.getView<ImageView>(R.id.new_img)
        val view = holder.getView<ImageView>(me.valmetor.base.R.id.ivImage)
        //初始化头部
        val headerContainer = View(rxContext)
        // A 0.5 dp strip that separates the comment card from the replies.
        headerContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AutoSizeUtils.dp2px(Utils.getApp(), 0.5f)
        )
        headerContainer.setBackgroundResource(R.color.whiteSmoke)
        mAdapter.setHeaderView(headerContainer)
        glideImageLoader.loadImage(rxContext, comment.avatar, img)
        // The check uses img, but the thumbnail URL is what gets loaded.
        if (TextUtils.isEmpty(comment.imgInfo.img)) {
            ViewUtil.hide(view)
        } else {
            glideImageLoader.loadImage(rxContext, comment.imgInfo.imgThumbnail, view)
            ViewUtil.show(view)
        }
        val flVideo = holder.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = holder.getView<ImageView>(R.id.ivVideo)
        if (TextUtils.isEmpty(comment.videoInfo.videoUrl)) {
            ViewUtil.hide(flVideo)
        } else {
            ViewUtil.show(flVideo)
            glideImageLoader.loadImage(rxContext, comment.videoInfo.videoImg, ivVideo)
        }
        ViewUtil.show(item_comment)
    }
}
