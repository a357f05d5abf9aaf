/*
 * Shows one comment as a list header with its paged replies below, and lets the user like, reward,
 * share or reply. initView wires the adapter, header and click handlers, then initData asks
 * AudioCommentPresenter for the header comment and the first reply page. The presenter answers
 * through updateView with typed messages that bind the header, fill pages, patch a liked row, drop
 * a removed row or restart at page 1. pageNum is shared by loadNextPage, the reload case and
 * CommentListUtils.fill, and an EventBus subscription removes replies deleted elsewhere.
 */
package com.elsanex.toyo.function.audio.comment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.share.ShareParams
import com.elsanex.toyo.utils.CommentListUtils
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.net.bean.LikeStatus
import org.simple.eventbus.Subscriber
import com.elsanex.toyo.function.audio.comment.ActivityAudioCommentReplyBinding
import com.elsanex.toyo.function.audio.comment.AudioCommentPresenter
import com.elsanex.toyo.function.audio.comment.CommentHeaderBinding
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import com.elsanex.toyo.function.audio.comment.ShareCallback
import com.elsanex.toyo.common.UserManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class AudioCommentReplyActivity : BaseViewBindActivity<AudioCommentPresenter, ActivityAudioCommentReplyBinding>() {

    /**
     * Set at construction, so the presenter already exists when onCreate runs initView and
     * initData.
     */
    init {
        mPresenter = AudioCommentPresenter(this)
    }

    private val adapter by lazy { CommentReplyAdapter(arrayListOf(),true) }

    private val headerBinding by lazy { CommentHeaderBinding.inflate(layoutInflater) }

    private var pageNum = 1


    /**
     * Null when the extra is missing, and that null is passed to the presenter unchanged.
     */
    private val commentId : String? by lazy { intent.getStringExtra("commentId") }

    private val imageLoader by lazy { GlideImageLoader() }

    private fun onBackClick(it: View?) {
        finish()
    }

    /**
     * Called by the adapter's load-more listener; the page number is raised before the request, so
     * the replies that arrive in updateView are filled as page 2, 3 and so on.
     */
    private fun loadNextPage(){
        pageNum++
        mPresenter?.loadComments(commentId,pageNum)
    }

    private fun onChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position indexes adapter data rather than RecyclerView rows, so the header is not
        // counted; data rows may be null, and a click on a null row is ignored.
        val normalComment = this.adapter.data[position]
        normalComment ?: return
        when (view?.id) {
            R.id.ivMore -> {
                // Missing share fields fall back to empty strings before being handed to
                // ShareUtils.
                val shareUrl =  normalComment.share_img?:""
                val shareTitle =  normalComment.share_title?:""
                val shareDesc =  normalComment.share_content?:""
                val shareLink =  normalComment.share_url?:"";

                // The last two arguments flag whether the signed-in user wrote this reply and
                // whether its multimedia_type is 2.
                val shareParams = ShareParams(normalComment.content, ShareCallback(this, normalComment.comment_id, normalComment.uid,"audio_reply"), normalComment.uid == UserManager.instance.uid,normalComment.multimedia_type == 2)
                ShareUtils.share(this, 1, shareUrl, shareTitle,shareDesc,shareLink,shareParams = shareParams)
            }
            R.id.new_img -> {//头像
                UserProfileActivity.start(this, normalComment.uid)
            }
            R.id.ibSendGift -> {//送温馨
                mPresenter?.reward(normalComment.uid,normalComment.username,1)
            }
            R.id.ibReward -> {//打赏
                mPresenter?.reward(normalComment.uid,normalComment.username,2)
            }
            R.id.llLike -> {//点赞功能
                // position is passed along so the presenter's like result, message type 4, can
                // find the same row again.
                mPresenter?.like(normalComment.comment_id,position)
            }
        }
    }


    private fun onInputClick(it: Any?) {
        if (UserManager.instance.checkLogin(this)) {
            // The comment bar slides out while the input is open; onInputDismissed brings it back
            // when the dialog closes.
            viewBinding.commentBar.visibility = View.GONE
            viewBinding.commentBar.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
            mPresenter?.showInput(null, commentId) {
                onInputDismissed(it)
            }
        }
    }

    private fun onInputDismissed(it: DialogInterface) {
        viewBinding.commentBar.visibility = View.VISIBLE
        viewBinding.commentBar.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
    }

    private fun bindHeader(normalComment: NormalComment) {
        // Reuses the reply row layout for the header by wrapping its root in a BaseViewHolder;
        // setGone with false hides the reward, gift, more, counter and like-icon views, though the
        // like icon still gets the liked drawable when userIsLike is "1".
        BaseViewHolder(headerBinding.root).setText(R.id.new_name, normalComment.username).setText(R.id.new_content, normalComment.content).setText(R.id.new_praise, normalComment.like_num.toString()).setText(R.id.new_reply, normalComment.comment_num).setText(R.id.new_time, normalComment.addtime).setGone(R.id.ibReward, false).setGone(R.id.ibSendGift, false).setGone(R.id.ivMore, false).setGone(R.id.new_praise, false).setGone(R.id.new_reply, false).setGone(R.id.iv_praise, false).setImageResource(R.id.iv_praise, if (normalComment.userIsLike == "1") R.drawable.icon_trend_like else R.drawable.icon_trend_nolike)
        imageLoader.load(this,normalComment.avatar, headerBinding.topComment.newImg)
    }

    override fun initViewBinding(): ActivityAudioCommentReplyBinding {
        return ActivityAudioCommentReplyBinding.inflate(layoutInflater)
    }

    @Subscriber(tag = "moment_delete")
    fun deleteCommentUpdate(id:String){
        for (mutableEntry in adapter.data.withIndex()) {
            if (mutableEntry.value!=null){
                if (mutableEntry.value!!.comment_id ==  id){
                    adapter.remove(mutableEntry.index)
                    break
                }
            }
        }
    }

    override fun initData() {
        mPresenter?.loadComment(commentId)
        mPresenter?.loadComments(commentId,pageNum)
    }

    override fun initView() {
        viewBinding.titleBar.btnBack.setOnClickListener(this::onBackClick)
        viewBinding.titleBar.tvTitle.text = "评论回复"
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        // Keeps the header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true)
        adapter.setOnLoadMoreListener(this::loadNextPage,viewBinding.recyclerView)
        adapter.setOnItemChildClickListener(this::onChildClick)
        adapter.setHeaderView(headerBinding.root)
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候"))
        // throttleFirst keeps only the first tap in each 1.5 s window, so a quick double tap opens
        // one input dialog.
        RxView.clicks(viewBinding.commentBar)
                .throttleFirst(1500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInputClick)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            // header comment loaded
            3->{
                bindHeader(message.obj as NormalComment)
            }
            // reply page loaded
            6->{ val comments = message.obj as List<NormalComment>
                CommentListUtils.fill(adapter,pageNum, comments)
            }
            // like state changed
            4->{
                val likeStatus = message.obj as LikeStatus
                val normalComment = adapter.data[likeStatus.position] as NormalComment
                normalComment.like_num = likeStatus.likeNum
                normalComment.userIsLike = likeStatus.likeStatus
                // likeStatus.position is a data index, so the header count is added; for example
                // data index 2 with one header refreshes RecyclerView row 3.
                adapter.notifyItemChanged(likeStatus.position+adapter.headerLayoutCount)
            }
            // reply removed
            5 -> {
                val position = message.obj as Int
                adapter.remove(position)
                // Once the last reply is gone, the placeholder set in initView is replaced by a
                // new empty view.
                if (adapter.data.isEmpty()){
                    adapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
                }

            }
            // reload from the first page
            7 -> {
                // Resetting pageNum first makes later loadNextPage calls count up from 1 again.
                pageNum = 1
                mPresenter?.loadComments(commentId,pageNum)
            }
        }
    }
    companion object AudioCommentReplyLauncher{
        fun start(context: Context,commentId: String){
            // When no user is logged in, start does nothing and no screen opens.
            if (UserManager.instance.isLogin){
                val intent = Intent(context, AudioCommentReplyActivity::class.java)
                intent.putExtra("commentId",commentId)
                context.startActivity(intent)
            }
        }
    }
}
