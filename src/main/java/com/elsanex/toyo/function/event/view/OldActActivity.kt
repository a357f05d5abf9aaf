/*
 * Shows one event's detail screen: the event's web page sits as the header of a paged comment
 * list, with share, comment and apply controls below. onCreate runs initParams, initView and
 * initData in that order, and the HomeItemBean parsed from the intent is the state that the apply
 * button, the share action and every comment request read. The presenter does the network work and
 * reports back through updateView, which fills or extends the list. Event-bus subscribers react to
 * a finished application and to a posted comment, and the media path picked in onActivityResult
 * feeds that comment post.
 */
package com.elsanex.toyo.function.event.view

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.elsanex.toyo.utils.ShareHelper
import com.elsanex.toyo.view.CustomWebView
import io.reactivex.Observable
import com.umeng.pro.CommentPostEvent
import com.umeng.pro.ShowMediaEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.EventPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.WebViewManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 普通活动
 */
class OldActActivity : BaseSwipeBackActivity<EventPresenter>() {
    companion object {
        /** Opens the event [eventId] (a banner's pid): the screen reads it from the item it is given. */
        fun start(activity: android.app.Activity, eventId: String) {
            // Only eventid is set on the bean. It is serialized to JSON under the extra_event_url
            // key, which initView parses back into item.
            val item = HomeItemBean().apply { eventid = eventId }
            activity.startActivity(Intent(activity, OldActActivity::class.java)
                .putExtra("extra_event_url", GsonKit.objectToJson(item)))
        }
    }


    /**
     * Wraps webView so that zoom, JavaScript, adaptive layout and image resetting are set up on
     * it.
     */
    private lateinit var webViewManager: WebViewManager
    /**
     * Holds the loaded comments. updateView replaces its data for message type 1 and appends to it
     * for type 2.
     */
    private lateinit var adapter: CommentAdapter

    /**
     * The presenter is created in the initializer, before onCreate runs, so every listener set up
     * later can reach it through mPresenter.
     */
    init {
        mPresenter = EventPresenter(this)
    }

    /**
     * Runs after an application succeeds; msg is not read. It updates item in place so that a
     * later tap on the apply button, handled by applyForEvent, takes the started or
     * already-applied branch instead of applying again.
     */
    @Subscriber(tag = "update_act_data")
    private fun updateApplyStatus(msg: String) {
        // A challenge event takes priority over a treasure hunt. Only when there is neither is
        // event_status set to 3, which updateApplyButton also treats as already applied.
        if ("1" == item.isChallengeAct) {
            item.challengeInfo?.is_apply = 1
            findViewById<AppCompatTextView>(R.id.tvApply).run {
                text = "开始比赛"
                isEnabled = true
            }
        } else {
            if (item.treasureHuntId > 0) {
                item.treasureHuntInfo?.isApply = 1
                findViewById<AppCompatTextView>(R.id.tvApply).run {
                    text = "开始寻宝"
                    isEnabled = true
                }
            } else {
                item.event_status = 3
                findViewById<AppCompatTextView>(R.id.tvApply).run {
                    text = "已报名"
                    isEnabled = false
                }
            }
        }
    }

    /**
     * Built in initView and added as the adapter's header view, so the page scrolls together with
     * the comments.
     */
    private lateinit var webView: CustomWebView
    /**
     * Created in initParams. onBackPressed and updateView type 100 use it, so it must exist before
     * either can run.
     */
    private lateinit var imageWatcher: ImageWatcherUtils
    /**
     * Parsed in initView from the extra_event_url JSON, then changed in place by
     * updateApplyStatus.
     */
    private lateinit var item: HomeItemBean
    /**
     * The path of the first picked image or video from onActivityResult. onAddCommentEvent sends
     * it with the comment.
     */
    private var mediaPath: String? = null

    /**
     * 添加评论事件 包括媒体
     */
    @Subscriber(tag = "comment_post")
    private fun onAddCommentEvent(event: CommentPostEvent) {
        // A non-null mediaType means a picked media file is attached, so mediaPath must already
        // have been set in onActivityResult; if it has not, the !! on mediaPath throws.
        if (event.mediaType == null) {
            // With no media attached, only the event id and the text are posted.
            mPresenter?.postComment(item.eventid!!, event.content)
        } else {
            mPresenter?.postComment(item.eventid!!, event.content, event.mediaType!!, mediaPath!!)
        }
    }

    override fun initData() {
        // The spinner is turned on at start. onPageFinished or the first updateView call turns it
        // off.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true

        findViewById<FrameLayout>(R.id.flComment).run {
            // throttleFirst keeps only the first click in each 1200 ms window, so a double tap
            // opens one input dialog.
            RxView.clicks(this)
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        // The input opens only when accountVerify returns true and isSetPersonInfo
                        // returns false.
                        if (UserManager.instance.accountVerify(rxContext) && !UserManager.instance.isSetPersonInfo(
                                rxContext
                            )
                        ) {
                            // The bottom bar is hidden while the comment input is showing. The
                            // dismiss listener passed below brings it back with the slide-in
                            // animation.
                            this@OldActActivity.findViewById<LinearLayout>(R.id.llBottom).run {
                                visibility = View.GONE
                                animation =
                                    AnimationUtils.loadAnimation(
                                        rxContext,
                                        R.anim.bottom_slide_out
                                    )
                            }
                            mPresenter?.showCommentInput(DialogInterface.OnDismissListener {
                                this@OldActActivity.findViewById<LinearLayout>(R.id.llBottom).run {
                                    visibility = View.VISIBLE
                                    animation =
                                        AnimationUtils.loadAnimation(
                                            rxContext,
                                            R.anim.bottom_slide_in
                                        )
                                }
                            }
                            )
                        }
                    }
                })
        }
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = "活动详情"
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_share)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE

        // Reads the JSON written by start or by any other caller that sets extra_event_url.
        item = GsonKit.jsonToBean(intent.getStringExtra("extra_event_url"), HomeItemBean::class.java)

        // This can call finish() when eventid is empty, but the rest of initView still runs after
        // it returns.
        updateApplyButton(item)
        ArmsUtils.setSwipeRefresh(
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout),
            R.color.colorPrimary,
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A refresh reloads both the page and the first comment page (true), whatever
                    // the current scroll position.
                    webView.reload()
                    mPresenter?.loadComments(item.eventid!!, true)
                    // The spinner is cleared after 1500 ms even if neither load has answered.
                    // bindToLifecycle drops the timer if the screen goes away first.
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle<Long>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            override fun accept(l: Long) {
                                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
                                    false
                            }
                        })
                }
            })
        ArmsUtils.configRecycleView(
            findViewById<RecyclerView>(R.id.IRecyclerView),
            LinearLayoutManager(this)
        )

        adapter = CommentAdapter(arrayListOf())

        adapter.openLoadAnimation()
        // The next page is requested when the list is 3 items from its end.
        adapter.setPreLoadNumber(3)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more passes false, whereas refresh and page load pass true.
                mPresenter?.loadComments(item.eventid!!, false)
            }
        }, findViewById(R.id.IRecyclerView))
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Taps on a comment's child views act only for a verified account. The presenter
                // gets the adapter so it can change that row.
                if (UserManager.instance.accountVerify(rxContext)) {
                    mPresenter?.onCommentChildClick(view, this@OldActActivity.adapter, position)
                }
            }
        })
        adapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ): Boolean {
                // It returns true either way, so the long press is consumed even when account
                // verification fails.
                if (UserManager.instance.accountVerify(rxContext)) {
                    mPresenter?.onCommentLongClick(view, this@OldActActivity.adapter, position)
                }
                return true
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if (UserManager.instance.accountVerify(rxContext)) {
                    // getItem is nullable and !! requires a comment at that position. The tapped
                    // comment's comment_id starts a reply.
                    val comment = this@OldActActivity.adapter.getItem(position)!!
                    mPresenter?.replyComment(comment.comment_id)
                }
            }
        })
        findViewById<RecyclerView>(R.id.IRecyclerView).addItemDecoration(
            Decoration.builder()
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2).build()
        )
        // The empty view shows while the comment list has no items.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无评论"))
        findViewById<RecyclerView>(R.id.IRecyclerView).adapter = adapter

        //webView
        webView = CustomWebView(this)
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // These settings must be in place before loadUrl below. JavaScript in particular is needed
        // for the image-click script.
        webViewManager = WebViewManager(webView)
        webViewManager.enableZoom()
        webViewManager.enableJavaScript()
        webViewManager.enableAdaptive()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // After each finished load, images are reset and the script that sends img clicks
                // to window.imagelistner.openImageP is injected. That script only has an effect if
                // the page exposes an object under that name.
                webViewManager.imgReset()
                super.onPageFinished(view, url)
                injectImageClickScript()

                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    false

                // Every finished page load, including a reload from pull-to-refresh, requests the
                // first comment page through a lifecycle-bound emission.
                Observable.just(1)
                    .compose(bindToLifecycle<Int>())
                    .subscribe(object : Consumer<Int> {
                        override fun accept(integer: Int) {
                            mPresenter?.loadComments(item.eventid!!, true)
                        }
                    })
                webView.requestFocus()
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning false lets the WebView follow every link itself instead of handing it
                // to another app.
                return false
            }
        }
        // Loads item.url as given in the intent extra.
        webView.loadUrl(item.url)
        // The web page becomes the list header, so the comments appear below it in one scroll.
        adapter.addHeaderView(webView)

        findViewById<ImageView>(R.id.iv_right).run {
            // Sharing is throttled to one click per second. It uses the title twice, the image and
            // a link built from eventid, and each of title and img must be non-null because of !!.
            RxView.clicks(this).compose<Any>(bindToLifecycle())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        ShareHelper.share(
                            rxContext,
                            item.title!!,
                            item.img!!,
                            "http://www.eventshare.example/wap/space.php?&do=event&id=" + item.eventid,
                            item.title!!
                        )
                    }
                })
        }

        //报名
        findViewById<AppCompatTextView>(R.id.tvApply).run {
            // The apply button is throttled to one click per second and runs applyForEvent only
            // after accountVerify passes.
            RxView.clicks(this).compose<Any>(bindToLifecycle())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        if (UserManager.instance.accountVerify(rxContext)) {
                            applyForEvent()
                        }
                    }
                })
        }
    }

    /**
     * 非常简单的 用intent传递的参数
     */
    private fun initParams() {
        // parkId is read only here. applyForEvent uses it for community events, and a null value
        // makes joining do nothing.
        parkId = intent.getStringExtra("parkId")

        imageWatcher = ImageWatcherUtils(this)
    }

    /**
     * setContentView must come before the three init calls, because they all use findViewById on
     * this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_act_apply)
        initParams()
        initView()
        initData()
    }

    override fun onBackPressed() {
        // The activity closes only when handleBackPressed returns true; a false result keeps the
        // screen open.
        if (imageWatcher.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any presenter message stops the refresh spinner, whatever its type.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<NormalComment>
                adapter.setNewData(list)
                // A page of fewer than 10 comments counts as the last one. For example, a first
                // load of 7 calls loadMoreEnd(true) and no load-more request follows.
                if (list.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            2 -> {
                val addCommentList = message.obj as MutableList<NormalComment>
                adapter.addData(addCommentList)
                // The pending load-more is closed first, and then it is ended for good if this
                // page held fewer than 10 comments.
                adapter.loadMoreComplete()
                if (addCommentList.size < 10) {
                    adapter.loadMoreEnd(true)
                }
            }
            100 -> {
                // Type 100 carries the tapped image view in obj and image data in json for
                // imageWatcher to show.
                val imageView = message.obj as ImageView
                val json = message.json
                imageWatcher.show(imageView, json)
            }
            else -> {
            }
        }
    }

    /**
     * 给webview中的图片标签注入js脚本
     */
    private fun injectImageClickScript() {
        //遍历所有的图片
        webView.loadUrl(
            "javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " + "{"
                    + "    objs[i].onclick=function()  " + "    {  " +
                    "        window.imagelistner.openImageP(this.src);  " +
                    "    }" + "  }" +
                    "})()"
        )
    }

    /**
     * Set by initParams from the parkId extra.
     */
    private var parkId: String? = null

    /**
     * 处理不能报名的原因
     */
    private fun handleCannotApplyReason() {
        // Codes 7 and 12 make the same call. Codes 8, 9 and 10 pass 0, 2 and 3 to
        // showJumpTipDialog. Any other value, including 11, does nothing.
        when (item.can_not_apply) {
            1 -> mPresenter?.showAreaLimitDialog()
            2 -> mPresenter?.showAlreadyAppliedDialog()
            3 -> mPresenter?.showMemberFullDialog()
            // The limit dialog is given 5.
            4 -> mPresenter?.showApplyLimitDialog(5)
            5 -> {
                // Both tab events are posted before goToSquare() is called.
                EventBus.getDefault().post(2, "show_bottom_tab")
                EventBus.getDefault()
                    .post(0, "show_squre_moment_tab")
                // The two tab events let other screens switch tabs before the presenter moves to
                // the square.
                mPresenter?.goToSquare()
            }
            6 -> mPresenter?.showNewUserLimitDialog()
            7 -> mPresenter?.showActExpiredDialog()
            8 -> mPresenter?.showJumpTipDialog(0)
            9 -> mPresenter?.showJumpTipDialog(2)
            10 -> mPresenter?.showJumpTipDialog(3)
            12 -> mPresenter?.showActExpiredDialog()
            else -> {
            }
        }
    }


    /**
     * 报名
     */
    private fun applyForEvent() {
        // Any non-zero can_not_apply stops the application and only explains the reason, so none
        // of the branches below run.
        if (item.can_not_apply != 0) {
            handleCannotApplyReason()
        } else {
            // A challenge the user has already applied to starts right away with its sport type
            // and coordinates.
            if (item.challengeInfo != null && item.challengeInfo?.is_apply == 1) {
                //已经报名
                mPresenter?.startChallenge(
                    item.challengeInfo!!.sportType,
                    item.eventid!!,
                    item.challengeInfo!!.coordinates
                )
            } else {
                // Treasure hunt: only an info object with isApply 0 leads to applying. isApply 1
                // and a null info both start the hunt and close this screen.
                if (item.treasureHuntId > 0) {
                    //寻宝
                    if (item.treasureHuntInfo != null && item.treasureHuntInfo!!.isApply == 0) {
                        mPresenter?.applyAct(item)
                    } else {
                        mPresenter?.startTreasureHunt(
                            item.eventid,
                            item.treasureHuntId,
                            item.treasureHuntInfo?.coordinates
                        )
                        //关闭
                        finish()
                    }
                } else {

                    // Community events skip the club and payment checks and join using parkId.
                    if (item.isYuebanCommunity == 1) {
                        parkId?.let { mPresenter?.joinCommunity(it) }
                    } else {
                        // Club type 2 requires isTuodanClubVip and type 3 requires isCPVip. When
                        // the flag is missing, a dialog opens and the method returns before
                        // applying. Other types go straight on.
                        when (item.clubActType) {
                            2 ->
                                if (!UserManager.instance.isTuodanClubVip) {
                                    mPresenter?.showClubVipDialog()
                                    return
                                }
                            3 ->
                                if (!UserManager.instance.isCPVip) {
                                    mPresenter?.showCpVipDialog()
                                    return
                                }
                        }
                        // from_type "more" sends the event's id, price, title, gold_pay and type
                        // to UserJoinActivity instead of applying here.
                        if (item.from_type == "more") {
                            val intent = Intent(this, UserJoinActivity::class.java)
                            intent.putExtra("nid", item.eventid)
                            intent.putExtra("price", item.price)
                            intent.putExtra("title", item.title)
                            intent.putExtra("gold_pay", item.gold_pay)
                            intent.putExtra("extra_event_type", item.from_type)
                            startActivity(intent)
                        } else {
                            mPresenter?.applyAct(item)
                        }
                    }

                }
            }
        }
    }


    /**
     * 根据活动状态设置报名按钮
     */
    private fun updateApplyButton(bean: HomeItemBean) {
        // Without an eventid nothing else on the screen can work, so the screen shows a toast and
        // finishes.
        if (TextUtils.isEmpty(bean.eventid)) {
            ToastUtils.show("信息错误")
            finish()
            return
        }
        // Statuses not handled here (neither 0, 1, 2 nor 3) leave the button as the layout defines
        // it.
        when (bean.event_status) {
            0 -> findViewById<AppCompatTextView>(R.id.tvApply).run {
                text = "已截止报名"
                isEnabled = false
            }
            1 -> {
                findViewById<AppCompatTextView>(R.id.tvApply).run {
                    text = "报名"
                    isEnabled = true
                }
                // When can_not_apply is non-zero, the button stays enabled on the plain apply
                // label, so a tap shows the reason through handleCannotApplyReason.
                if (item.can_not_apply == 0) {
                    item.challengeInfo?.let {
                        if (it.is_apply == 1) {
                            findViewById<AppCompatTextView>(R.id.tvApply).run {
                                text = "开始比赛"
                            }
                            // These early returns also skip the treasure-hunt block below.
                            return
                        }
                    }

                    if (item.isYuebanCommunity == 1) {
                        findViewById<AppCompatTextView>(R.id.tvApply).run {
                            text = "加入约步社区"
                        }
                        return
                    }
                }
            }
            2 -> findViewById<AppCompatTextView>(R.id.tvApply).run {
                text = "活动已结束"
                isEnabled = false
            }
            3 -> {
                // Status 3 with an applied challenge keeps the button usable to start the race.
                // Otherwise it shows the disabled already-applied label.
                item.challengeInfo?.let {
                    if (it.is_apply == 1) {
                        findViewById<AppCompatTextView>(R.id.tvApply).run {
                            text = "开始比赛"
                            isEnabled = true
                        }
                        return
                    }
                }
                findViewById<AppCompatTextView>(R.id.tvApply).run {
                    text = "已报名"
                    isEnabled = false
                }
            }
        }

        //寻宝活动
        if (item.event_status != 2 && item.treasureHuntId > 0) {
            item.treasureHuntInfo?.let {
                if (it.isApply == 1) {
                    item.treasureHuntInfo?.let { bean ->
                        findViewById<AppCompatTextView>(R.id.tvApply).run {
                            if (bean.isAnswered == 1) {
                                text = "已参与"
                                isEnabled = false
                            } else {
                                text = "开始寻宝"
                                isEnabled = true
                            }
                        }

                    }
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored. Both handlers get every OK result along with
        // requestCode to match against.
        if (resultCode == RESULT_OK) {
            //处理图片和视频响应
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(result)
                    // Only the first selected item is used. Its androidQToPath is preferred, and
                    // path is the fallback when that is empty.
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    selectList?.let {
                        if (selectList.isNotEmpty()) {
                            val media = selectList[0]
                            mediaPath =
                                if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                            // The image is announced with code 16 under the comment_show_media
                            // tag. mediaPath keeps it for onAddCommentEvent.
                            EventBus.getDefault().post(
                                ShowMediaEvent(16, mediaPath!!),
                                "comment_show_media"
                            )

                        }
                    }

                }
            })
            PictureUtils.handleVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(result)
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    selectList?.let {
                        if (selectList.isNotEmpty()) {
                            val media = selectList[0]
                            mediaPath =
                                if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                            // The video is announced with code 17 and its duration under the same
                            // tag.
                            EventBus.getDefault().post(
                                ShowMediaEvent(
                                    17,
                                    mediaPath!!,
                                    media.duration
                                ),
                                "comment_show_media"
                            )
                        }
                    }
                }
            })
        }
    }
}
