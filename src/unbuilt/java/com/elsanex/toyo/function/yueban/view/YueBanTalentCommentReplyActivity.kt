package com.elsanex.toyo.function.yueban.view

import android.content.Intent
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
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.elsanex.toyo.function.yueban.bean.Words
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.YueBanCommentShieldPopup
import com.umeng.pro.YuebanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_yueban_talent_comment_reply.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class YueBanTalentCommentReplyActivity : BaseSwipeBackActivity<YuebanPresenter>() {
    private lateinit var adapter: CommentReplyAdapter
    private   var commentId: String = ""
    private    var pid:String= ""
    private  lateinit var  glideImageLoader: GlideImageLoader

    /**
     * Set in init so the presenter exists before onCreate calls initData.
     */
    init {
        mPresenter = YuebanPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_talent_comment_reply)
        initVar()
        initView()
        initData()

    }

    override fun initData() {
        mPresenter?.apply {
            getReplyList(pid, false)
            getZhouBianCommentDetail(pid)
        }
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "留言详情"
        glideImageLoader= GlideImageLoader()
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter = CommentReplyAdapter(ArrayList())
        adapter.setOnLoadMoreListener({ mPresenter?.getReplyList(pid, false) }, rvList)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (UserManager.instance.accountVerify(rxContext)) {
                mPresenter?.onClickReply(view, this.adapter, position)
            }
            Unit
        }
        adapter.setOnItemLongClickListener { adapter, _, position ->
            val reply = this.adapter.data[position] as CommentReply
            if (reply.uid == UserManager.instance.getUid()) {
                // Own replies get no shield popup; returning true consumes the long press so no
                // item click follows.
                return@setOnItemLongClickListener true
            }
            val popup = YueBanCommentShieldPopup(this@YueBanTalentCommentReplyActivity,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popup.setPresenter(mPresenter)
            popup.setUid(reply.uid)
            popup.setId(reply.reply_id)
            popup.setType("reply")
            popup.setPosition(position)
            popup.showPopupWindow()
            popup.isFocusable = true
            return@setOnItemLongClickListener true
        }

        adapter.setOnItemClickListener { _, _, position ->
            run {
                val reply = adapter.data[position] as CommentReply
                commentId = reply.reply_id
                // commentId is already updated before this check, so it holds the last tapped
                // reply even when it is the user's own.
                if (reply.uid == UserManager.instance.getUid()) {
                    return@run
                }
                mPresenter?.showCommentReply(pid, commentId, object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        val tv_reply1 = findViewById<FrameLayout>(R.id.tv_reply1)
                        tv_reply1.visibility = View.VISIBLE
                        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                    }
                })
            }
        }
        rvList.adapter = adapter
        adapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候"))
        // Only the first tap in each 1.5 s window is handled, so quick repeated taps do not open
        // several reply popups.
        RxView.clicks(tv_reply1)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    if (UserManager.instance.accountVerify(rxContext)) {
                        // The reply bar is hidden while the popup is open and slides back in on
                        // dismiss.
                        tv_reply1.visibility = View.GONE
                        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                        // "0" is passed instead of a reply id, so this popup is not tied to any
                        // reply row.
                        commentId = "0"
                        mPresenter?.showCommentReply(pid, commentId, object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                tv_reply1.visibility = View.VISIBLE
                                tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                            }
                        })
                    }
                }
            })

        rvList.addItemDecoration(Decoration.builder().color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2).build())
        // The header stays invisible, keeping its space, until the type 0 message fills it.
        ViewUtil.invisible(item_comment)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any presenter message ends the loading state, so the empty view switches from "loading"
        // to "no replies" only after a response.
        adapter.setEmptyView(EmptyViewFactory.create("暂无回复"))
        when (message.type) {
            // first page of replies
            1 -> {
                val objectList = message.obj as List<CommentReply>
                adapter.setNewData(objectList)
                adapter.loadMoreComplete()
                // A page holds 10 replies: fewer than 10 marks the last page and hides the
                // load-more footer. Exactly 10 keeps paging on, so one more request may come back
                // empty.
                if (objectList.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            // next page of replies
            2 -> {
                val moreList = message.obj as List<CommentReply>
                adapter.addData(moreList)
                adapter.loadMoreComplete()
                if (moreList.size < 10) {
                    adapter.loadMoreEnd(true)
                }

            }
            // the comment shown at the top
            0 -> {
                val words = message.obj as Words
                setHeadView(words)
            }
            // like state of a reply toggled
            3 -> {
                // The position must still point at the same row when this message arrives.
                val position = message.obj as Int
                val reply = adapter.data[position] as CommentReply

                // Toggles locally without reloading: any value other than "0" counts as liked, so
                // the next tap unlikes and decrements.
                if (reply.userIsLike == "0") {
                    reply.userIsLike = "1"
                    reply.like_num = reply.like_num + 1

                } else {
                    reply.userIsLike = "0"
                    reply.like_num = reply.like_num - 1
                }
                adapter.notifyItemChanged(position)
            }
            // reply removed
            4 -> {
                val position = message.obj as Int
                adapter.remove(position)
            }
            else -> {
            }
        }
    }
    private fun initVar() {
        // Throws if "extra_id" is missing; the screen cannot load without it.
        pid = intent.getStringExtra("extra_id")!!
    }

    /**
     *
     * 设置顶部留言信息
     * @param item 留言
     */
    private fun setHeadView(item: Words) {
        ViewUtil.show(item_comment)
        val holder = BaseViewHolder(item_comment)
        holder.setText(R.id.new_name, item.username)
                .setText(R.id.new_content, item.content)
                .setText(R.id.new_praise, item.like_num.toString())
                .setText(R.id.new_reply, item.comment_num).setText(R.id.new_time, item.addtime)
                .setGone(R.id.ibReward, false)
                .setGone(R.id.ibSendGift, false)
                .setImageResource(R.id.iv_praise, if (item.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)

        val ivUserIcon = holder.getView<ImageView>(R.id.new_img)
        val ivImg = holder.getView<ImageView>(me.valmetor.base.R.id.ivImage)

        glideImageLoader.displayImage(rxContext, item.avatar, ivUserIcon)
        // Without an image URL the image view is hidden; otherwise the thumbnail is shown, not the
        // full image.
        if (TextUtils.isEmpty(item.imginfo.img)){
            ViewUtil.hide(ivImg)
        } else {
            glideImageLoader.displayImage(rxContext, item.imginfo.img_thumbnail, ivImg)
            ViewUtil.show(ivImg)
        }

        val flVideo = holder.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = holder.getView<ImageView>(R.id.ivVideo)
        if (TextUtils.isEmpty(item.videoinfo.videoUrl)){
            ViewUtil.hide(flVideo)
        } else {
            ViewUtil.show(flVideo)
            glideImageLoader.displayImage(rxContext, item.videoinfo.videoImg, ivVideo)
        }
        flVideo.setOnClickListener {
            val intent = Intent(this@YueBanTalentCommentReplyActivity, VideoPlayActivity::class.java)
            intent.putExtra("extra_video_url", item.videoinfo.videoUrl)
            intent.putExtra("extra_video_image", item.videoinfo.videoImg)
            startActivity(intent)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posts "pid#count" under the tag "moment_update_num" so the previous screen can refresh
        // its reply count; pid "42" with 7 loaded rows sends "42#7". The count is the rows
        // currently in the list, not a server total.
        EventBus.getDefault().post("$pid#${adapter.data.size}","moment_update_num")
    }
}
