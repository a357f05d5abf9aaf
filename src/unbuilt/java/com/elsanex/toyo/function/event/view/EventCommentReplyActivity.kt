package com.elsanex.toyo.function.event.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.qe1
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.activity_comment_reply.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import razerdp.basepopup.BasePopupWindow
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * @Description: 活动评论回复
 */
class EventCommentReplyActivity : BaseSwipeBackActivity<qe1>() {
    private lateinit var adapter: CommentReplyAdapter

    private lateinit var commentId: String

    private lateinit var glideImageLoader: GlideImageLoader

    init {
        this.mPresenter = qe1(this)
    }

    override fun initData() {
        mPresenter?.b(commentId)
        mPresenter?.e(commentId, true) //回复列表
    }

    override fun initView() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = "详情"

        glideImageLoader = GlideImageLoader()
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter = CommentReplyAdapter(ArrayList())
        // The empty view still shows together with the divider header.
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.e(commentId, false)
        }, rvList)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext))//用户校验
            {
                mPresenter?.a(view, adapter, position)
            }
        }
        adapter.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
            val bean = adapter.data[position] as EventReplyBean.MsgBean
            ReportPopup.show("event_reply",bean.uid,bean.comment_id,rxContext)
            true
        }
        rvList.adapter = adapter
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候"))

        //回复功能
        RxView.clicks(tv_reply1).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    // throttleFirst lets only the first tap in each 1500 ms window through, so
                    // quick taps open a single reply popup.
                    override fun accept(o: Any?) {
                        if (UserManager.getInstance().accountVerify(rxContext))//用户校验
                        {
                            // The reply bar hides while the popup is open, and the dismiss
                            // listener brings it back.
                            tv_reply1.visibility = View.GONE
                            tv_reply1.animation = AnimationUtils.loadAnimation(rxContext,R.anim.bottom_slide_out)
                            mPresenter?.a(commentId, object : BasePopupWindow.OnDismissListener() {
                                override fun onDismiss() {
                                    tv_reply1.visibility = View.VISIBLE
                                    tv_reply1.animation = AnimationUtils.loadAnimation(rxContext,R.anim.bottom_slide_in)
                                }
                            })
                        }
                    }
                })
        rvList.addItemDecoration(Decoration.builder().color(ContextCompat.getColor(rxContext, R.color.line_color)).height(2).build())
        // The comment block is invisible but keeps its space until setHeadView fills it.
        ViewUtil.invisible(item_comment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_reply)
        // initCommentId must run before initView and initData, because both read the lateinit
        // commentId.
        initCommentId()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any reply replaces the "loading" placeholder, so an empty list from then on reads as "no
        // replies".
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无回复"))
        when (message.type) {
            0 ->  //处理头布局
                setHeadView(message.obj as NormalComment)
            1 ->
            {
                // Type 1 replaces the whole list, while type 2 below appends a following page.
                val data1 = message.obj as MutableList<EventReplyBean.MsgBean>
                adapter.setNewData(data1)
                adapter.loadMoreComplete()
                // A page shorter than 10 items is treated as the last page; loadMoreEnd(true)
                // stops further loading and hides the end footer.
                if (data1.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            2 ->  //更多
            {
                val data2 = message.obj as MutableList<EventReplyBean.MsgBean>
                adapter.addData(data2)
                adapter.loadMoreComplete()
                if (data2.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
        }
    }

    private fun initCommentId() {
        // The "extra_id" extra is required; if it is missing, !! throws and the activity crashes
        // in onCreate.
        commentId = intent.getStringExtra("extra_id")!!
    }

    private fun setHeadView(comment: NormalComment) {
        ViewUtil.show(item_comment)
        val item = BaseViewHolder(item_comment)
        // The reward and gift buttons are always hidden here; the like icon is red only when
        // userIsLike equals "1".
        item.setText(R.id.new_name, comment.username).setText(R.id.new_content, comment.content).setText(R.id.new_praise, comment.praise_isuid).setText(R.id.new_reply, comment.reply_num).setText(R.id.new_time, comment.addtime).setGone(R.id.ibReward, false).setGone(R.id.ibSendGift, false).setImageResource(R.id.iv_praise, if ("1" == comment.userIsLike) R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        val headImg = item.getView<ImageView>(R.id.new_img)
        val iv_img = item.getView<ImageView>(me.valmetor.base.R.id.ivImage)
        val view = View(rxContext)
        // This 0.5dp divider is added as the list header, separating the comment from the replies.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(Utils.getApp(), 0.5f))
        view.setBackgroundResource(R.color.whiteSmoke)
        adapter.setHeaderView(view)
        // The text fields and the divider header are already set here; only the image loads are
        // skipped once the activity is finishing or destroyed.
        if (isDestroyed || isFinishing) {
            return
        }
        glideImageLoader.displayImage(rxContext, comment.avatar, headImg)
        //动态配图
        if (TextUtils.isEmpty(comment.imgInfo.img)) {
            ViewUtil.hide(iv_img)
        } else {
            // The image is shown only when the full image URL is present, but the thumbnail is
            // what gets loaded.
            glideImageLoader.displayImage(rxContext, comment.imgInfo.imgThumbnail, iv_img)
            ViewUtil.show(iv_img)
        }
        val flVideo = item.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = item.getView<ImageView>(R.id.ivVideo)

        // The video block appears only when a video URL exists; only its cover image is loaded,
        // not the video.
        if (TextUtils.isEmpty(comment.videoInfo.videoUrl)) {
            ViewUtil.hide(flVideo)
        } else {
            //视频
            ViewUtil.show(flVideo)
            glideImageLoader.displayImage(rxContext, comment.videoInfo.videoImg, ivVideo)
        }
    }


}
