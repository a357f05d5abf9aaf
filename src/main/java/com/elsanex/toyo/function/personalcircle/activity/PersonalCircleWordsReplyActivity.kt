/*
 * Shows one personal-circle message with its paged list of replies, and lets the user like,
 * delete, report or answer those replies. onCreate reads the message id from the intent, wires up
 * the list and the reply bar, and then asks the presenter for the message and its first page of
 * replies. The presenter's results come back through updateView, which picks the case by the
 * message type. Reply popups get the message id plus a parent id: either "0" or the reply_id of
 * the tapped reply. Paging state is kept in page, which the load-more listener raises before each
 * request.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleWords
import com.elsanex.toyo.function.personalcircle.view.PersonalCircleWordsReplyPopup
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil

import razerdp.basepopup.BasePopupWindow

class PersonalCircleWordsReplyActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    /**
     * Created in initView. updateView writes to it, so initView must run before any presenter
     * result arrives, and onCreate keeps that order.
     */
    private lateinit var adapter: CommentReplyAdapter
    private lateinit var glideImageLoader: GlideImageLoader

    /**
     * Parent id for the next reply: "0" when answering the message itself, otherwise the reply_id
     * of the tapped item.
     */
    private var replyId = ""
    private var extraId = ""
    /**
     * One-based page of replies. initData asks for page 1, and each load-more adds one before it
     * sends the next request.
     */
    private var page = 1

    /**
     * The presenter is assigned at construction, so it already exists when onCreate calls
     * initData.
     */
    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_talent_comment_reply)
        // Must run before initData, because both presenter requests send extraId.
        loadExtraId()
        initView()
        initData()
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "留言详情"
        glideImageLoader = GlideImageLoader()
        ArmsUtils.configRecycleView(findViewById<RecyclerView>(R.id.rvList), LinearLayoutManager(this))
        adapter = CommentReplyAdapter(ArrayList())
        // page is raised before the request, so the first load-more asks for page 2. Its result
        // comes back as type 2 and is appended to the list.
        adapter.setOnLoadMoreListener({
            page += 1
            mPresenter?.getReplyList(extraId, page)
        }, findViewById<RecyclerView>(R.id.rvList))
        // Like and delete results come back later as types 3 and 4, carrying the same position.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                when (view.id) {
                    R.id.iv_praise -> mPresenter?.likeReply(item, position)
                    R.id.new_img -> UserProfileActivity.start(this, item.uid)
                    R.id.tv_del -> mPresenter?.deleteReply(item, position)
                }
            }
        }
        // Both branches return true, so the long press counts as handled. Only replies written by
        // someone else open the report screen.
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.data[position]
            val userId = UserManager.getInstance().getUserId()
            if (item.uid == userId) {
                //自己发布的评论，不能举报
                true
            } else {
                ReportActivity.start(this, ReportBean("self_circle_reply", item.reply_id, item.uid))
                true
            }
        }
        // A tap stores that reply's id as the parent and opens the popup only for replies by other
        // users. When the popup closes, the reply bar slides back in.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            replyId = item.reply_id
            val userId = UserManager.getInstance().getUserId()
            if (item.uid == userId) {
                //自己发布的评论，不能回复
            } else {
                showReplyPopup(extraId, replyId, object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        findViewById<FrameLayout>(R.id.tv_reply1).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.tv_reply1).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter.setEmptyView(EmptyViewFactory.getEmptyView("加载中，请稍候"))

        // throttleFirst lets through only the first tap in each 1.5 s window, so a quick double
        // tap cannot open two popups. After the login check, the bar slides out while the popup is
        // open.
        RxView.clicks(findViewById<FrameLayout>(R.id.tv_reply1)).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (UserManager.getInstance().checkLogin(rxContext)) {
                        findViewById<FrameLayout>(R.id.tv_reply1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.tv_reply1).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                        replyId = "0"
                        showReplyPopup(extraId, "0", object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                findViewById<FrameLayout>(R.id.tv_reply1).visibility = View.VISIBLE
                                findViewById<FrameLayout>(R.id.tv_reply1).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                            }
                        })
                    }
                }
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(Decoration.builder().color(ContextCompat.getColor(rxContext, R.color.line_color)).height(2).build())
        // The message header stays invisible until a type 0 result reaches bindWords.
        ViewUtil.invisible(findViewById<LinearLayout>(R.id.item_comment))
    }

    private fun loadExtraId() {
        // A missing extra becomes an empty string, and that value is still sent to the presenter.
        extraId = intent.getStringExtra("extra_id")
                ?: ""
    }

    override fun initData() {
        mPresenter?.getWordsDetail(extraId)
        mPresenter?.getReplyList(extraId, page)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // After any result, the empty view changes from the loading text to the no-replies text,
        // so an empty first page shows "no replies" and not "loading".
        adapter.setEmptyView(EmptyViewFactory.getEmptyView("暂无回复"))
        when (message.type) {
            0 -> {
                val words = message.obj as PersonalCircleWords
                bindWords(words)
            }
            1 -> {
                val list = message.obj as List<CommentReply>
                adapter.setNewData(list)
                adapter.loadMoreComplete()
                // Fewer than 10 items marks the last page. For example, 7 items calls loadMoreEnd
                // and stops paging. Exactly 10 keeps load-more on, and a later page with fewer
                // items ends it.
                if (list.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val list = message.obj as List<CommentReply>
                adapter.addData(list)
                adapter.loadMoreComplete()
                if (list.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            // The like is toggled locally at the position from the presenter. A userIsLike of "0"
            // with like_num 4 becomes "1" and 5. Any other value becomes "0" and loses one like.
            3 -> {
                val i = message.obj as Int
                val opspace = adapter.data[i]
                //如果已点赞，则取消点赞，否则点赞
                if (opspace.userIsLike == "0") {
                    opspace.userIsLike = "1"
                    opspace.like_num = opspace.like_num + 1
                } else {
                    opspace.userIsLike = "0"
                    opspace.like_num = opspace.like_num - 1
                }
                adapter.notifyItemChanged(i)
            }
            4 -> {
                val position=message.obj as Int
                // Removes the row at the position sent back by the presenter, which assumes the
                // list has not shifted since the delete was requested.
                adapter.remove(position)
            }
        }
    }

    /**
     * Uses the layout's own item_comment view as the message header by wrapping it in a
     * BaseViewHolder. It fills in the text fields, hides the reward and gift buttons, and shows
     * the red like icon only when userIsLike is "1".
     */
    private fun bindWords(words: PersonalCircleWords) {
        val itemComment = findViewById<LinearLayout>(R.id.item_comment)
        ViewUtil.show(itemComment)
        val helper = BaseViewHolder(itemComment)
        helper.setText(R.id.new_name, words.username)
                .setText(R.id.new_content, words.content)
                .setText(R.id.new_praise, words.like_num.toString())
                .setText(R.id.new_reply, words.comment_num)
                .setText(R.id.new_time, words.addtime)
                .setGone(R.id.ibReward, false)
                .setGone(R.id.ibSendGift, false)
                .setImageResource(R.id.iv_praise, if (words.userIsLike == "1") R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)

        val itemAvatar = helper.getView<ImageView>(R.id.new_img)
        val itemImage = helper.getView<ImageView>(me.valmetor.base.R.id.ivImage)
        glideImageLoader.loadImage(rxContext, words.avatar, itemAvatar)
        // Visibility depends on img, but the image loaded into the view is img_thumbnail.
        if (TextUtils.isEmpty(words.imginfo.img)) {
            ViewUtil.hide(itemImage)
        } else {
            glideImageLoader.loadImage(rxContext, words.imginfo.img_thumbnail, itemImage)
            ViewUtil.show(itemImage)
        }
        val itemFlVideo = helper.getView<FrameLayout>(R.id.flVideo)
        val ivVideo = helper.getView<ImageView>(R.id.ivVideo)
        // The video frame is shown only when videoUrl is non-empty. The click listener below is
        // attached in both cases.
        if (TextUtils.isEmpty(words.videoinfo.videoUrl)) {
            ViewUtil.hide(itemFlVideo)
        } else {
            ViewUtil.show(itemFlVideo)
            glideImageLoader.loadImage(rxContext, words.videoinfo.videoImg, ivVideo)
        }
        itemFlVideo.setOnClickListener { openVideo(words, it) }
    }

    /**
     * Passes the video URL and its cover image to the player screen as intent extras.
     */
    private fun openVideo(item: PersonalCircleWords, itemFlVideo: View) {
        val intent = Intent(this, VideoPlayActivity::class.java)
        intent.putExtra("extra_video_url", item.videoinfo.videoUrl)
        intent.putExtra("extra_video_image", item.videoinfo.videoImg)
        startActivity(intent)
    }

    /**
     * The popup is shown first and configured afterwards. The reply target is set only when a
     * presenter exists, setPid receives the parent id, and the listener is what restores the reply
     * bar when the popup is dismissed.
     */
    private fun showReplyPopup(extraId: String, replyId: String, listener: BasePopupWindow.OnDismissListener) {
        val popup = PersonalCircleWordsReplyPopup(this, -1, -1)
        popup.showPopupWindow()
        popup.setAdjustInputMethod(true)
        mPresenter?.let { popup.setReplyTarget(extraId, it) }
        popup.setPid(replyId)
        popup.setOnDismissListener(listener)
        popup.isFocusable = true
    }

}
