/*
 * Shows one video comment as a list header, with its replies below it in a paged list that loads
 * more as the user scrolls. onCreate reads the comment from the launching intent before initView
 * and initData run, because both use it. The presenter loads replies and posts results back
 * through updateView. Type 1 replaces the list, type 2 appends a page and type 10 restarts paging
 * from page 1. While a reply dialog is open, the bottom reply button is hidden, and the dismiss
 * callback shows it again.
 */
package com.elsanex.toyo.function.tuqu.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.tuqu.bean.VideoComment
import com.elsanex.toyo.function.tuqu.presenter.ArticlePresenter
import com.elsanex.toyo.function.yueban.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.elsanex.toyo.utils.EmptyViewFactory

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_circle_comment_reply.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils

import com.umeng.pro.GlideImageLoader

class VideoCommentReplyActivity : BaseSwipeBackActivity<ArticlePresenter>() {

    /**
     * One-based page number for the next replies request; each load-more adds one to it before
     * asking the presenter.
     */
    private var page = 1
    private lateinit var videoComment: VideoComment
    private lateinit var adapter: CommentReplyAdapter
    private lateinit var headView: View
    /**
     * Created on first use, which happens when the header avatar is bound in initView.
     */
    private val imageLoader by lazy { GlideImageLoader() }

    companion object {
        /**
         * Puts the comment under the key "VideoComment", which is the key onCreate reads back;
         * launching this screen any other way makes onCreate throw.
         */
        fun start(context: Context, bean: VideoComment) {
            val intent = Intent(context, VideoCommentReplyActivity::class.java)
            intent.putExtra("VideoComment", bean)
            context.startActivity(intent)
        }
    }

    /**
     * The presenter is created at construction, so it already exists when onCreate calls initData.
     */
    init {
        mPresenter = ArticlePresenter(this)
    }

    override fun initData() {
        mPresenter?.loadReplies(videoComment.comment_id, page)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackClicked(it) }
        toolbar_title.text = "评论回复"
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter = CommentReplyAdapter(arrayListOf())
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener({ loadNextPage() }, rvList)
        adapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter,view,position)}
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter,view,position)  }
        adapter.setOnItemLongClickListener { adapter, view, position -> onItemLongClick(adapter,view,position) }
        adapter.setOnLoadMoreListener({ loadNextPageFromFooter() }, rvList)
        headView =
            LayoutInflater.from(this).inflate(R.layout.activity_circle_comment_reply_head_view, null)
        bindHeaderView(headView)
        adapter.addHeaderView(headView)
        rvList.adapter = adapter
        // Shows a loading message until the first presenter message arrives; updateView then swaps
        // it for a "no replies" view.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候"))

        // throttleFirst keeps the first tap and drops any further taps for 1.5 seconds, so a quick
        // double tap opens only one reply dialog.
        RxView.clicks(tv_reply1)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onReplyButtonClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_comment_reply)
        // Must run before initView and initData, which both read videoComment; the !! throws if
        // the extra is absent.
        videoComment = intent.getParcelableExtra<VideoComment>("VideoComment")!!
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Runs for every message type, so an empty list shows "no replies" instead of the loading
        // text.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无回复"))
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<CommentReply>
                adapter.setNewData(list)
                // A page holding fewer than 10 replies is treated as the last page. For example, 7
                // results call loadMoreEnd(true), which stops further load-more requests and hides
                // the footer; exactly 10 results leave loading enabled.
                if (list.size < 10) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }
            2 -> {
                val list = message.obj as MutableList<CommentReply>
                adapter.addData(list)
                if (list.size < 10) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }
            // Resets paging to the first page and fetches it again for the same comment.
            10 -> {
                page = 1
                mPresenter?.loadReplies(videoComment.comment_id, page)
            }
        }

    }
    private fun onBackClicked(view: View){
        onBackPressed()
    }
    private fun loadNextPage(){
        page++
        mPresenter?.loadReplies(videoComment.comment_id, page)
    }
    private fun onReplyButtonClicked(it: Any){
        tv_reply1.visibility = View.GONE
        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
        // Replies to the comment itself; no reply id or username is passed, unlike replies aimed
        // at a list item.
        mPresenter?.showReplyDialog(videoComment.comment_id, true, { onReplyDialogDismissed(it) })
    }
    private fun onReplyDialogDismissed(dialog: DialogInterface){
        tv_reply1.visibility = View.VISIBLE
        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
    }
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>,view: View,position: Int){
        // getItem gives null for a position outside the data, so the early return guards the
        // header and out-of-range taps.
        val data = this.adapter.getItem(position)
        if (data == null) return
        when (view.id) {
            R.id.iv_praise -> {
                mPresenter?.likeReply(this.adapter,position)
            }
            R.id.new_img -> {//去个人中心
                UserProfileActivity.start(this@VideoCommentReplyActivity,data.uid)
            }
            R.id.toReply -> {//回复
                // Tapping reply on the current user's own reply does nothing.
                if(data.uid== UserManager.getInstance().getUid()) return
                tv_reply1.visibility = View.GONE
                tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                // Targets the tapped reply by passing its reply_id and username along with its
                // comment_id.
                mPresenter?.showReplyDialog(
                    data.comment_id, true, {
                        tv_reply1.visibility = View.VISIBLE
                        tv_reply1.animation =
                            AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                    },
                    data.reply_id, data.username
                )
            }
            R.id.tv_del -> {
                mPresenter?.deleteReply(this@VideoCommentReplyActivity.adapter,position)
            }
        }
    }
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>,view: View,position: Int){
        // Same reply flow as the toReply button, but data[position] is read directly, without the
        // null check used in onItemChildClick.
        if(this.adapter.data[position].uid== UserManager.getInstance().getUid()) return
        tv_reply1.visibility = View.GONE
        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
        mPresenter?.showReplyDialog(
            this.adapter.data[position]?.comment_id ?: "", true, {
                tv_reply1.visibility = View.VISIBLE
                tv_reply1.animation =
                    AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
            },
            this.adapter.data[position].reply_id, this.adapter.data[position].username
        )
    }
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>,view: View,position: Int): Boolean{
        val reply = this.adapter.data[position]
        // A long press opens the report screen for this reply under the "video_reply" type;
        // returning true consumes the press.
        ReportActivity.start(this, ReportBean("video_reply",reply.reply_id,reply.uid))
        return true
    }
    private fun loadNextPageFromFooter(){
        page++
        mPresenter?.loadReplies(videoComment.comment_id, page)
    }
    private fun bindHeaderView(view: View){
        // Binds the header once from the intent's comment, so its like and reply counts are not
        // refreshed by later presenter messages.
        val holder = BaseViewHolder(view)
        holder
            .setText(R.id.new_name, videoComment.username)
            .setText(R.id.new_content, videoComment.content)
            .setText(R.id.new_praise, videoComment.like_number)
            .setText(R.id.new_reply, videoComment.comment_num)
            .setText(R.id.new_time, videoComment.addtime)
            .setGone(R.id.ibReward, false)
            .setGone(R.id.ibSendGift,false)
        // A userIsLike value of "1" shows the red liked icon; any other value shows the black one.
        if (videoComment.userIsLike == "1")
            holder.setImageResource(R.id.iv_praise,R.drawable.ic_action_like_red)
        else
            holder.setImageResource(R.id.iv_praise,R.drawable.ic_action_like_black)
        val imageView = holder.getView<ImageView>(R.id.new_img)
        imageLoader.load(this,videoComment.avatar,imageView)
    }
}
