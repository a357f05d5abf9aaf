/*
 * Shows one circle's detail screen: a poster, a member avatar row, three article links and a paged
 * comment list, plus posting of text or media comments. onCreate reads the circle id from the
 * intent, builds the views and listeners, then asks CirclePresenter for the circle info and the
 * first comment page. The presenter answers through updateView with typed messages: 1 carries the
 * circle info, 2 replaces the comment list, 3 appends to it and 100 asks for an image preview. A
 * picked image or video is kept in mediaPath and announced on EventBus, and a later "comment_post"
 * event sends it together with the comment text.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.CommonAvatarAdapter
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.sport.bean.CircleInfo
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.CirclePresenter
import com.umeng.pro.CommentPostEvent
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ShowMediaEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.view.RoundRectImageView
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class TubuCircleActivity : BaseActivity<CirclePresenter> {

    /**
     * The presenter is created here with this activity, so mPresenter exists before onCreate;
     * calls still go through ?. as the base class declares it nullable.
     */
    constructor(): super() {
        mPresenter = CirclePresenter(this)
    }
    /**
     * Filled from the required "extra_id" extra; the !! in readIntentExtras throws if the extra is
     * missing.
     */
    private lateinit var cid: String
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    /**
     * Assigned only when a type-1 message arrives, so the click handlers check
     * ::circleInfo.isInitialized before reading it.
     */
    private lateinit var circleInfo: CircleInfo
    /**
     * Path of the last picked image or video, written in onActivityResult and read by
     * onAddCommentEvent when a comment carries media.
     */
    private var mediaPath: String? = null
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var avatarAdapter: CommonAvatarAdapter
    private val glideImageLoader = GlideImageLoader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tubu_circle)
        // readIntentExtras must run first, because initView's listeners and initData both use cid,
        // and onBackPressed uses imageWatcherUtils.
        readIntentExtras()
        initView()
        initData()
    }



    override fun initData() {
        // The first comment request passes true, while the load-more listener in initView passes
        // false for later pages.
        mPresenter?.getTubuCircleInfo(cid)
        mPresenter?.initEventComment(cid, true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message other than the circle info and image messages swaps the loading text set
        // in initView for the no-comments text, so an empty list after such a reply shows the
        // final empty state.
        if (message.type != 1 && message.type != 100) {
            commentAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无留言"))
        }
        when (message.type) {
            100 -> {
                // For a preview request, obj holds the tapped ImageView and json holds the image
                // URL, and both are handed to imageWatcherUtils.
                var dialog: ImageView = message.obj as ImageView
                var url = message.json
                imageWatcherUtils.show(dialog, url)
            }
            1->{
                circleInfo = message.obj as CircleInfo
                // With zero or fewer members the avatar row is hidden and a join prompt is shown;
                // otherwise the avatars are filled in and the count is printed, so 12 gives
                // "12人已加入圈子".
                if (circleInfo.memberCount <= 0) {
                    ViewUtil.hide(findViewById<RecyclerView>(R.id.rvMembers))
                    findViewById<AppCompatTextView>(R.id.tvMemberTip).text = "快去加入圈子吧"
                } else {
                    avatarAdapter.setNewData(circleInfo.avatars)
                    findViewById<AppCompatTextView>(R.id.tvMemberTip).text = "${circleInfo.memberCount}人已加入圈子"
                }
            }
            2->{
                var temp = message.obj as MutableList<NormalComment>
                commentAdapter.setNewData(temp)
                // Ten is the page size: 7 items end paging and hide the footer, while exactly 10
                // keeps paging open, so one more request follows, which may return fewer items and
                // end it.
                if (temp.size < 10) {
                    commentAdapter.loadMoreEnd(true)
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }
            3->{
                var temp = message.obj as MutableList<NormalComment>
                // Later pages are appended to the existing list, and the same size-10 check
                // decides whether paging continues.
                commentAdapter.addData(temp)
                if (temp.size < 10) {
                    commentAdapter.loadMoreEnd(true)
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }
        }
    }

    private fun readIntentExtras() {
        cid = intent.getStringExtra("extra_id")!!
        // Created here rather than in initView because type-100 messages and onBackPressed depend
        // on it.
        imageWatcherUtils = ImageWatcherUtils(this)
    }

    override fun initView() {
        var toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = intent.getStringExtra("extra_title")
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        // The poster URL is read from the "extr_url" extra and loaded into ivPoster.
        val stringExtra = intent.getStringExtra("extr_url")
        glideImageLoader.displayImage(
            this,
            stringExtra,
            findViewById<RoundRectImageView>(R.id.ivPoster)
        )
        avatarAdapter = CommonAvatarAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvMembers).layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvMembers).adapter = avatarAdapter
        // Tapping an avatar or the member block opens the member screen with the circle id and
        // join state; taps before the info loads are ignored.
        avatarAdapter.setOnItemClickListener { _, _, _ ->
            if (::circleInfo.isInitialized) {
                mPresenter?.toTubuCircleMemberActivity(circleInfo.cid, circleInfo.isJoin)
            }
        }
        findViewById<ConstraintLayout>(R.id.clCircleMember).setOnClickListener {
            if (::circleInfo.isInitialized) {
                mPresenter?.toTubuCircleMemberActivity(circleInfo.cid, circleInfo.isJoin)
            }
        }
        commentAdapter = CommentAdapter(ArrayList())

        commentAdapter.openLoadAnimation()
        findViewById<RecyclerView>(R.id.rvComments).layoutManager = LinearLayoutManager(rxContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvComments).adapter = commentAdapter
        // Fired when the comment list scrolls near its end, and it requests the next page.
        commentAdapter.setOnLoadMoreListener({
            mPresenter?.initEventComment(cid, false)
        }, findViewById<RecyclerView>(R.id.rvComments))
        // Every comment interaction first calls accountVerify; when it returns false the tap is
        // dropped.
        commentAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (!UserManager.getInstance().accountVerify(rxContext)) {
                return@OnItemChildClickListener
            }
            mPresenter?.onClick(view, commentAdapter, position)
        }
        commentAdapter.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            if (!UserManager.getInstance().accountVerify(rxContext)) {
                // The long click is reported as handled even when verification fails, so no plain
                // click follows it.
                return@OnItemLongClickListener true
            }
            mPresenter?.onLongClick(commentAdapter, position)
            true
        }
        commentAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (!UserManager.getInstance().accountVerify(rxContext)) {
                return@OnItemClickListener
            }
            // The position comes from the adapter's own click, so the item is expected to exist;
            // its comment_id opens the reply screen.
            var comment = commentAdapter.getItem(position)!!
            mPresenter?.toReply(comment.comment_id)
        }
        // Shows the loading text until the first presenter reply, and updateView then swaps it for
        // the no-comments text.
        commentAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候"))
        findViewById<RecyclerView>(R.id.rvComments).addItemDecoration(
            Decoration.builder().color(
                ContextCompat.getColor(
                    rxContext,
                    R.color.line_color
                )
            ).height(2).build()
        )
        // Each article link ignores taps until the circle info arrives; an empty URL shows a toast
        // inside openWebIntro.
        findViewById<AppCompatImageView>(R.id.ivRaider).setOnClickListener {
            if (!::circleInfo.isInitialized) return@setOnClickListener
            openWebIntro("徒步攻略", circleInfo.articles.raiderUrl)
        }
        findViewById<AppCompatImageView>(R.id.ivRoute).setOnClickListener {
            if (!::circleInfo.isInitialized) return@setOnClickListener
            openWebIntro("徒步线路",circleInfo.articles.routeUrl)
        }
        findViewById<AppCompatImageView>(R.id.ivTrafficGuide).setOnClickListener {
            if (!::circleInfo.isInitialized) return@setOnClickListener
            openWebIntro("交通指南",circleInfo.articles.trafficGuideUrl)
        }
        // This link needs only cid from the intent, so it works before the circle info arrives.
        findViewById<AppCompatImageView>(R.id.ivYueban).setOnClickListener {
            mPresenter?.toSportMomentActivity(cid)
        }
        // throttleFirst lets only the first tap in each 1200 ms window through, so rapid taps open
        // one dialog. The bottom bar slides out while the dialog is shown and slides back in when
        // it is dismissed.
        RxView.clicks(findViewById<FrameLayout>(R.id.flComment)).throttleFirst(1200L, java.util.concurrent.TimeUnit.MILLISECONDS).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any>{
            override fun accept(click: Any?) {
                if (!UserManager.getInstance().accountVerify(rxContext)) {
                    return
                }
                findViewById<LinearLayoutCompat>(R.id.llBottom).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.llBottom).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                mPresenter?.showCommentDialogFragment(DialogInterface.OnDismissListener {
                    findViewById<LinearLayoutCompat>(R.id.llBottom).visibility = View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.llBottom).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                })
            }
        })
        val temp = findViewById<RecyclerView>(R.id.rvComments)
        addScrollListener(temp)
    }


    /**
     * A null mediaType posts text only; otherwise the media at mediaPath is uploaded with the
     * text, so mediaPath must have been set by a pick, or the !! throws.
     */
    @Subscriber(tag = "comment_post")
    private fun onAddCommentEvent(event: CommentPostEvent) {
        if (event.mediaType == null) { // 没有选择多媒体
            mPresenter?.commitCircleComment(cid, event.content)
        } else { // 包含多媒体
            mPresenter?.uploadCommentRes(cid, event.content, event.mediaType!!, mediaPath!!)
        }
    }

    /**
     * Keeps the cached join state at 1 or 0 so the member screen opens with the current value.
     */
    @Subscriber(tag = "default_tag")
    private fun onCircleStatusChangedEvent(isJoinCircle: Boolean) {
        if (isJoinCircle) { // 加入圈子
            circleInfo.isJoin = 1
        } else { // 退出圈子
            circleInfo.isJoin = 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both result helpers get every successful result; in each callback only the first
        // selected item is used.
        if (resultCode == RESULT_OK) {
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>(){
                override fun onSuccess(result: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(result)
                    val mediaList = PictureSelector.obtainMultipleResult(data)
                    if (mediaList == null || mediaList.isEmpty()) return
                    val media = mediaList[0]
                    // 有 Android Q 沙盒路径时优先使用，否则使用原路径
                    mediaPath =
                        if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                    // An image is announced with type 16 and its path on the "comment_show_media"
                    // tag.
                    EventBus.getDefault().post(
                        ShowMediaEvent(
                            16, mediaPath!!
                        ), "comment_show_media"
                    )
                }
            })
            PictureUtils.handleVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>(){
                override fun onSuccess(result: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(result)
                    val mediaList = PictureSelector.obtainMultipleResult(data)
                    if (mediaList == null || mediaList.isEmpty()) return
                    val media = mediaList[0]
                    // 有 Android Q 沙盒路径时优先使用，否则使用原路径
                    mediaPath =
                        if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                    // A video adds its duration to the event and uses type 17 instead of 16.
                    val duration = media.duration
                    EventBus.getDefault().post(
                        ShowMediaEvent(
                            17, mediaPath!!, duration
                        ), "comment_show_media"
                    )
                }
            })
        }
    }

    /**
     * An empty or null URL shows "暂无信息" instead of opening a page.
     */
    private fun openWebIntro(title: String, url: String) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("暂无信息")
            return
        }
        mPresenter?.openWebPage(title, url)
    }

    override fun onBackPressed() {
        // The screen closes only when canGoBack returns true; otherwise this back press does
        // nothing here.
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }
    }

    // 滑动时暂停图片加载，停止后恢复
    private fun addScrollListener(rv:RecyclerView) {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Records whether this listener paused Glide, so resumeRequests runs only after its
            // own pause and not on every idle state.
            var isScrolling = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide.with throws for a destroyed activity, so late scroll callbacks are ignored
                // once the activity is finishing or destroyed.
                if(isActivityGone(this@TubuCircleActivity)){
                    return
                }
                // Dragging and settling both count as scrolling, so images stay paused through a
                // fling until the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true
                    Glide.with(this@TubuCircleActivity).pauseRequests()
                }else {
                    if(isScrolling){
                        Glide.with(this@TubuCircleActivity).resumeRequests()
                    }
                    isScrolling = false
                }
            }
        })
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        // Treats null, finishing and destroyed all as gone.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

}
