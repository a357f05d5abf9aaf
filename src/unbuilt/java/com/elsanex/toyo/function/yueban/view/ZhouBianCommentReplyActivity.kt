package com.elsanex.toyo.function.yueban.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.adapter.ZhouBianCommentReplyAdapter
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.elsanex.toyo.function.yueban.bean.Words
import com.elsanex.toyo.function.yueban.pop.ZhouBianCommentReplyPopup
import com.umeng.pro.YuebanPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.CommentShieldPopup
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_yueban_talent_comment_reply.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class ZhouBianCommentReplyActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    private var commentId:String? = ""
    private var eventId:String = ""
    private lateinit var adapter: ZhouBianCommentReplyAdapter
    private lateinit var glideImageLoader: GlideImageLoader
    private var commentPopup: ZhouBianCommentReplyPopup? = null

    init {
        mPresenter = YuebanPresenter(this)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Runs on every message. This swaps the "loading" placeholder for the "no replies" view
        // once any result comes back.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无回复"))
        when (message.type) {
            0 -> {
                this.setHeadView(message.obj as Words)
            }
            1 -> {
                val comments = message.obj as List<CommentReply>
                adapter.setNewData(comments)
                adapter.loadMoreComplete()
                // A page holds 10 replies, so a shorter page is the last one. For example, 7 items
                // end loading, while exactly 10 leave load-more on even if nothing follows.
                if (comments.size < 10){
                    adapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val comments = message.obj as List<CommentReply>
                adapter.addData(comments)
                adapter.loadMoreComplete()
                if (comments.size < 10){
                    adapter.loadMoreEnd(true)
                }
            }
            3 -> {
                // The position comes back from the presenter, so it must still match adapter.data.
                // An insert or remove in between would change the wrong row.
                val position = message.obj as Int
                val comment =  adapter.data[position] as CommentReply
                // Only "0" counts as not liked. Any other value is treated as liked and toggled
                // back to "0" with the count lowered by one.
                if (comment.userIsLike == "0") {
                    comment.userIsLike = "1"
                    comment.like_num = comment.like_num + 1
                } else {
                    comment.userIsLike = "0"
                    comment.like_num = comment.like_num - 1
                }
                adapter.notifyItemChanged(position)
            }
            4 -> {
                val position = message.obj as Int
                adapter.remove(position)
            }
            99 -> {
                // dismiss the reply popup and reload the replies
                commentPopup?.dismiss()
                mPresenter?.getCommentReplies(commentId, true)
            }

        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_talent_comment_reply)
        initVar()
        initView()
        initData()
    }

    override fun initData() {
        mPresenter?.getComment(commentId)
        // Load-more uses the same false call, while case 99 passes true to reload.
        mPresenter?.getCommentReplies(commentId, false)
    }

    private fun initVar() {
        // This is null when the extra is absent, and it is passed on to the presenter as is.
        commentId = intent.getStringExtra("extra_id")
    }

    override fun initView() {
        val toolbarBack = findViewById<FrameLayout>(R.id.toolbar_back)
        toolbarBack.setOnClickListener { onBackPressed() }
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "留言详情"

        glideImageLoader = GlideImageLoader()
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter = ZhouBianCommentReplyAdapter(arrayListOf())
        adapter.setOnLoadMoreListener({
            mPresenter?.getCommentReplies(commentId, false)
        }, rvList)

        adapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.instance.accountVerify(rxContext)) {
                mPresenter?.onClickZhouBianReply(view, adapter, position)
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val commentReply = adapter.data[position] as CommentReply
            // A long press on your own reply does nothing but still returns true, so the event is
            // consumed.
            if (commentReply.uid == UserManager.instance.getUid()) {
                return@setOnItemLongClickListener true
            }
            if (UserManager.instance.accountVerify(rxContext)) {
                val commentShieldPopup = CommentShieldPopup(this@ZhouBianCommentReplyActivity, -1, -1)
                commentShieldPopup.setPresenter(mPresenter)
                commentShieldPopup.setUid(commentReply.uid)
                commentShieldPopup.setId(commentReply.comment_id)
                commentShieldPopup.setType("reply") // 回复
                commentShieldPopup.setPosition(position)
                commentShieldPopup.showPopupWindow()
                commentShieldPopup.isFocusable = true
            }
            return@setOnItemLongClickListener true
        }
        rvList.adapter = adapter
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候"))

        // Taps within 1500 ms of an accepted tap are dropped, so a double tap cannot stack two
        // reply popups.
        RxView.clicks(tv_reply1).throttleFirst(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ClickConsumer<Any> {
                    override fun accept(any: Any) {
                        if (UserManager.instance.accountVerify(rxContext)) {
                            // The reply bar stays hidden while the popup is open, and the dismiss
                            // listener brings it back.
                            tv_reply1.visibility = View.GONE
                            tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)

                            showZhouBianCommentReply(commentId,eventId, object : BasePopupWindow.OnDismissListener() {
                                override fun onDismiss() {
                                    tv_reply1.visibility = View.VISIBLE
                                    tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                                }
                            })
                        }
                    }
                })
        rvList.addItemDecoration(Decoration.builder()
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2)
                .build())

        // The header stays invisible until setHeadView shows it.
        ViewUtil.invisible(item_comment)
    }

    private fun showZhouBianCommentReply(commentId:String?,eventId:String, dismissListener: BasePopupWindow.OnDismissListener) {
        // Each open builds a new popup and replaces the field. Case 99 only acts on the most
        // recent one.
        commentPopup = ZhouBianCommentReplyPopup(this, -1, -1)
        commentPopup?.showPopupWindow()
        commentPopup?.setData(commentId,mPresenter)
        commentPopup?.setEventId(eventId)
        commentPopup?.setOnDismissListener(dismissListener)
        commentPopup?.isFocusable = true
    }


    private fun setHeadView(words: Words) {
        ViewUtil.show(item_comment)
        val holder = BaseViewHolder(item_comment)
        holder.setText(R.id.new_name,words.username)
        holder.setText(R.id.new_content,words.content)
        holder.setText(R.id.new_praise,words.like_num.toString())
        holder.setText(R.id.new_reply,words.comment_num)
        holder.setText(R.id.new_time,words.addtime)
        holder.setGone(R.id.ibReward,false)
        holder.setGone(R.id.ibSendGift,false)
        holder.setImageResource(R.id.iv_praise,if (words.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        val avatarIv = holder.getView<ImageView>(R.id.new_img)
        val imrIv = holder.getView<ImageView>(R.id.ivImage)
        // Text is already filled in, but images are skipped once the activity is finishing or
        // destroyed.
        if (this.isFinishing || isDestroyed) {
            return
        }
        glideImageLoader.displayImage(rxContext, words.avatar, avatarIv)
        // Visibility depends on img being non-empty, yet the thumbnail URL is what gets loaded.
        if (TextUtils.isEmpty(words.imginfo.img)){
            ViewUtil.hide(imrIv)
        }else{
            glideImageLoader.displayImage(rxContext,words.imginfo.img_thumbnail,imrIv)
            ViewUtil.show(imrIv)
        }
        val flVideo = holder.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = holder.getView<ImageView>(R.id.ivVideo)
        if (TextUtils.isEmpty(words.videoinfo.videoUrl)){
            ViewUtil.hide(flVideo)
        }else{
            ViewUtil.show(flVideo)
            glideImageLoader.displayImage(rxContext,words.videoinfo.videoImg,ivVideo)
        }
        // Bound even when there is no video. The frame is hidden then, so it gets no clicks.
        flVideo.setOnClickListener {
            val intent = Intent(this,VideoPlayActivity::class.java)
            intent.putExtra("extra_video_url",words.videoinfo.videoUrl)
            intent.putExtra("extra_video_image",words.videoinfo.videoImg)
            startActivity(intent)
        }

        // Set only once the header comment arrives (type 0). A reply popup opened before then gets
        // the initial empty eventId.
        eventId = words.pid
    }
}
