/*
 * Shows one article in a web view as the header of a comment list, with like, dislike, collect,
 * share, apply and comment controls around it. onCreate reads the article from the launching
 * Intent in initVar, then builds the views in initView; the presenter does the network work and
 * reports back through updateView, keyed by message type. When the page finishes loading, the like
 * panel is attached as a second header and the content and first comment page are fetched. Media
 * picked for a comment comes back through onActivityResult into mediaPath, which the later
 * "comment_post" event reads.
 */
package com.elsanex.toyo.function.topic.view

import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.topic.bean.CounselingContent
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.elsanex.toyo.utils.ShareHelper
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.view.CustomWebView
import com.umeng.pro.CommentPostEvent
import com.elsanex.toyo.function.topic.presenter.CounselingPresenter
import com.umeng.pro.ShowMediaEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.app.WebViewManager
import me.valmetor.base.tools.json.GsonKit

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Presenter-driven screen; every callback here assumes initVar has set item, so nothing runs past
 * onCreate when the article has no nid.
 */
class TopicInfoActivity : BaseSwipeBackActivity<CounselingPresenter>() {

    /**
     * Holds the comments and also carries the web view and like panel as header rows, so comment
     * rows start after those headers.
     */
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var webView: CustomWebView
    private lateinit var webViewManager: WebViewManager
    private lateinit var likeView: View
    private lateinit var tvLike: TextView
    private lateinit var tvDislike: TextView
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    /**
     * Parsed from the launch extra in initVar; all presenter calls take its nid.
     */
    private lateinit var item: HomeItemBean
    private lateinit var shareUrl: String
    /**
     * Set only by onActivityResult and read by onAddCommentEvent when a comment has media
     * attached.
     */
    private var mediaPath: String? = null

    /**
     * Null when the Intent has no title extra, which makes the share button do nothing.
     */
    private var shareTitle: String? = ""

    /**
     * Runs at construction, so mPresenter already exists when onCreate and initVar call into it.
     */
    init {
        this.mPresenter = CounselingPresenter(this)
    }

    /**
     * Received through the event bus tag "comment_post"; a non-null mediaType means media was
     * picked first, so mediaPath must already hold a path or the !! throws.
     */
    @Subscriber(tag = "comment_post")
    private fun onAddCommentEvent(kd: CommentPostEvent) {
        if (kd.mediaType == null) {
            mPresenter?.sendComment(kd.content)
        } else {
            mPresenter?.replyToComment(kd.content, mediaPath!!)
        }
    }

    override fun initData() {
        // Spinner shown at start; it is cleared by onPageFinished or by the refresh timer.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { _ -> onBackPressed() }
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "详情"
        // Collect icon starts selected only when collect_isuid is 1; later taps toggle it through
        // updateView type 3.
        findViewById<ImageView>(R.id.iv_collect).isSelected = (item.collect_isuid == 1)
        // Pull-to-refresh reloads content and the first comment page, then hides the spinner after
        // a fixed 1.5 s whether or not the loads have returned.
        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipeRefreshLayout), R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.loadContent(item.nid!!)
            mPresenter?.loadComments(true)
            Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ -> findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false }
        })
        ArmsUtils.configRecycleView(findViewById(R.id.rvList), LinearLayoutManager(this))
        commentAdapter = CommentAdapter(ArrayList<NormalComment>())
        commentAdapter.openLoadAnimation()
        // With a preload number of 1, the next page is requested once the list is one item from
        // its end.
        commentAdapter.setPreLoadNumber(1)
        commentAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { mPresenter?.loadComments(false) }, findViewById(R.id.rvList))
        // Child and item clicks go through accountVerify first, so they do nothing when it returns
        // false.
        commentAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.onCommentChildClick(view, commentAdapter, position)
            }
        }
        commentAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val comment = commentAdapter.getItem(position) as NormalComment
                mPresenter?.showCommentDetail(comment.cid)
            }
        }

        // Long press is not gated on account verification; returning true consumes it so no normal
        // click follows.
        commentAdapter.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
            mPresenter?.onCommentLongClick(commentAdapter, position)
            true
        }
        // With no comments the article (a header) stays visible above the empty view.
        commentAdapter.emptyView = EmptyViewFactory.create("暂无评论")
        commentAdapter.setHeaderAndEmpty(true)
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(Decoration.builder().color(ContextCompat.getColor(rxContext, R.color.line_color)).height(2).build())
        findViewById<RecyclerView>(R.id.rvList).adapter = commentAdapter


        webView = CustomWebView(this)
        // WRAP_CONTENT height lets the page grow to its full length inside the list instead of
        // scrolling on its own.
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        webViewManager = WebViewManager(webView).apply {
            enableZoom()
            enableAdaptive()
            enableJavaScript()
        }
        webView.webChromeClient = ChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Images are reset and click handlers injected here because the page's img
                // elements exist only once loading is done.
                webViewManager.imgReset()
                super.onPageFinished(view, url)
                addImageClickListner()

                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // likeView is inflated with no parent, so a null parent means it has not been
                // added yet; the check keeps repeated page loads from adding it twice.
                if (likeView.parent == null) commentAdapter.addHeaderView(likeView)
                // bindToLifecycle ties the loads to the activity, so the emission is dropped once
                // the screen is torn down.
                Observable.just(1).compose(bindToLifecycle()).subscribe {
                    mPresenter?.loadContent(item.nid!!)
                    mPresenter?.loadComments(true)
                }
                webView.requestFocus()
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets the web view open followed links itself instead of handing
                // them to another app.
                return false
            }
        }
        webView.loadUrl(item.url)

        // Added before initLikeView runs, so the article is header 0 and the like panel becomes
        // header 1 after the page loads.
        commentAdapter.addHeaderView(webView)

        initLikeView()
        // throttleFirst passes the first tap and ignores further taps for 1.5 s, which stops
        // double submissions of collect.
        RxView.clicks(findViewById(R.id.iv_collect)).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mPresenter?.collect()
                }
        RxView.clicks(findViewById(R.id.iv_comment_list)).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Position 0 is the article header, so jumping to 1 skips past the article
                    // toward the comments.
                    if (commentAdapter.itemCount > 0) findViewById<RecyclerView>(R.id.rvList).scrollToPosition(1)

                }
        RxView.clicks(findViewById(R.id.tv_comment)).throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        // The bottom bar slides out while the comment dialog is open and slides
                        // back in from the dismiss listener.
                        findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlBottom).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                        mPresenter?.showCommentDialog(DialogInterface.OnDismissListener {
                            findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rlBottom).animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                        })
                    }
                }

        // Not throttled, unlike the other bottom-bar buttons, so each tap starts a share.
        RxView.clicks(findViewById(R.id.iv_share)).subscribe {
            shareTitle?.let {
                // The article is shared as its link, with its title as the text.
                ShareHelper.share(rxContext,
                        it,
                        item.list_poster,
                        shareUrl,
                        it)
            }

        }
        // The apply button shows for any nonzero can_not_apply, but only 8, 9 and 10 map to an
        // applyCounseling call; other nonzero values show a button that does nothing.
        ViewUtil.showIf(findViewById(R.id.tvGo), item.can_not_apply != 0)
        findViewById<AppCompatTextView>(R.id.tvGo).setOnClickListener {
            when (item.can_not_apply) {
                8 -> mPresenter?.applyCounseling(0)
                9 -> mPresenter?.applyCounseling(2)
                10 -> mPresenter?.applyCounseling(3)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, leaving mediaPath as it was.
        if (resultCode == Activity.RESULT_OK) {
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(result)
                    // Only the first selected item is used; an empty or missing result returns
                    // without posting anything.
                    val selectedMedia = PictureSelector.obtainMultipleResult(data) ?: return
                    if (selectedMedia.isEmpty()) return
                    val media = selectedMedia[0]
                    mediaPath =
                            if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath
                    // Posted under "comment_show_media" so the comment input can display the
                    // chosen media.
                    EventBus.getDefault().post(
                            ShowMediaEvent(
                                    16,
                                    mediaPath!!
                            ), "comment_show_media"
                    )
                }
            })

        }
    }

    override fun onBackPressed() {
        // The default back action runs only when handleBackPressed returns true; a false result
        // keeps the activity open.
        if (imageWatcherUtils.handleBackPressed()) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_info)
        initVar()
        // initVar has already requested closing; returning here keeps initView from reaching
        // lateinit fields and item.nid!! with no article id.
        if (TextUtils.isEmpty(item.nid)) return
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Types 1 and 2 are the first and later comment pages, 3 is a collect result, 4 and 5
        // carry like state, and 6 opens an image viewer.
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<NormalComment>
                commentAdapter.setNewData(list)
                commentAdapter.loadMoreComplete()
                // Pages are treated as 10 items; for example a first page of 7 comments shows all
                // 7 and then ends load-more so no further request is made.
                if (list.size < 10) commentAdapter.loadMoreEnd()
            }
            2 -> {
                val list = message.obj as MutableList<NormalComment>
                commentAdapter.addData(list)
                commentAdapter.loadMoreComplete()
                if (list.size < 10) commentAdapter.loadMoreEnd()
            }
            // Flips the current selection rather than reading a state from the message, so it
            // relies on each type 3 matching exactly one collect toggle.
            3 -> findViewById<ImageView>(R.id.iv_collect).isSelected = !findViewById<ImageView>(R.id.iv_collect).isSelected
            4 -> {
                (message.obj as CounselingContent).ret?.let {
                    addIsDoLike(it)
                }
            }
            5 -> {
                (message.obj as CounselingContent).ret?.let {
                    addIsDoLike(it)
                }
            }
            6 -> {
                val imageView = message.obj as ImageView
                // The image list arrives in the message's json field alongside the tapped
                // ImageView.
                val urlList = message.json
                imageWatcherUtils.showImage(imageView, urlList)
            }
            else -> {
            }
        }
    }

    private fun initVar() {
        imageWatcherUtils = ImageWatcherUtils(this)
        shareTitle = intent.getStringExtra("extra_counseling_info_title")
        // The article arrives as a JSON string extra and is parsed into HomeItemBean.
        item = GsonKit.jsonToBean(intent.getStringExtra("extra_counseling_info"), HomeItemBean::class.java)
        if (TextUtils.isEmpty(item.nid)) {
            // An empty nid closes the screen; onCreate then checks nid again to stop before
            // building views.
            onBackPressed()
            return
        }
        mPresenter?.loadInfo(item.nid!!)
        // The share link is built from the article id, so it exists only when nid is present.
        shareUrl = "http://news-share.example/wap/api.php?ac=news&view=app&id=" + item.nid
    }

    /**
     * Reinjected on every page finish, so images added to the page later by script get no handler.
     */
    private fun addImageClickListner() {
        //这个js代码的作用就是为页面上的所有图片添加点击事件。
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      " +
                "{          window.imagelistner.openImageP(this.src);      }  " +
                "}})()")
    }

    private fun addIsDoLike(ret: CounselingContent.RetBean) {
        // Counts are shown as received before any state handling, so they update even when isdo
        // matches none of the cases below.
        tvLike.text = "喜欢  " + ret.like_num
        tvDislike.text = "不喜欢  " + ret.dislike_num

        //状态为0，未点赞，点赞和踩都可以点击
        when (ret.isdo) {
            "0" -> {
                tvDislike.setEnabled(true)
                tvLike.setEnabled(true)

                tvLike.setTextColor(Color.parseColor("#333333"))
                val likeDrawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_counseling_nolike)!!
                // setCompoundDrawables draws nothing unless bounds are set, so each drawable is
                // sized before it is attached.
                likeDrawable.setBounds(0, 0, likeDrawable.intrinsicWidth, likeDrawable.minimumHeight)
                tvLike.setCompoundDrawables(likeDrawable, null, null, null)
                tvDislike.setTextColor(Color.parseColor("#333333"))
                val dislikeDrawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_courseling_nodislike)!!
                dislikeDrawable.setBounds(0, 0, likeDrawable.intrinsicWidth, likeDrawable.minimumHeight)
                tvDislike.setCompoundDrawables(dislikeDrawable, null, null, null)

                // praise receives the tapped view and the current count parsed from the string, so
                // a non-numeric like_num throws here; the other button is disabled to allow one
                // choice at a time.
                RxView.clicks(tvLike).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    mPresenter?.praise(item.nid!!, tvLike, java.lang.Integer.parseInt(ret.like_num!!), true)
                    tvDislike.setEnabled(false)
                }
                RxView.clicks(tvDislike).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    mPresenter?.praise(item.nid!!, tvDislike, java.lang.Integer.parseInt(ret.dislike_num!!), false)
                    tvLike.setEnabled(false)
                }
            }
            "1" -> {
                // In state "1" only like stays tappable, so the user can act only on the choice
                // already highlighted.
                tvLike.setEnabled(true)
                tvDislike.setEnabled(false)

                tvLike.setTextColor(Color.RED)
                val likeDrawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_counseling_liked)!!
                likeDrawable.setBounds(0, 0, likeDrawable.intrinsicWidth, likeDrawable.minimumHeight)
                tvLike.setCompoundDrawables(likeDrawable, null, null, null)
                tvDislike.setTextColor(Color.parseColor("#333333"))
                val dislikeDrawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_courseling_nodislike)!!
                dislikeDrawable.setBounds(0, 0, likeDrawable.intrinsicWidth, likeDrawable.minimumHeight)
                tvDislike.setCompoundDrawables(dislikeDrawable, null, null, null)

                var drawable: Drawable?
                drawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_counseling_liked)!!
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                tvLike.setCompoundDrawables(drawable, null, null, null)
                tvLike.setTextColor(Color.RED)
                // Tapping like again calls praise with the current count and re-enables dislike.
                RxView.clicks(tvLike).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    mPresenter?.praise(item.nid!!, tvLike, java.lang.Integer.parseInt(ret.like_num!!), true)
                    tvDislike.setEnabled(true)
                }
            }
            "2" -> {
                // State "2" mirrors "1": only dislike stays tappable and is shown in red.
                tvLike.setEnabled(false)
                tvDislike.setEnabled(true)

                tvLike.setTextColor(Color.parseColor("#333333"))
                val likeDrawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_counseling_nolike)!!
                likeDrawable.setBounds(0, 0, likeDrawable.intrinsicWidth, likeDrawable.minimumHeight)
                tvLike.setCompoundDrawables(likeDrawable, null, null, null)
                tvDislike.setTextColor(Color.RED)
                var drawable: Drawable?
                drawable = ArmsUtils.getDrawablebyResource(rxContext,
                        R.drawable.icon_counseling_disliked)!!
                drawable.setBounds(0, 0, likeDrawable.intrinsicWidth, likeDrawable.minimumHeight)
                tvDislike.setCompoundDrawables(drawable, null, null, null)

                RxView.clicks(tvDislike).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    // Tapping dislike again calls praise with the current dislike count and
                    // re-enables like.
                    mPresenter?.praise(item.nid!!, tvDislike, java.lang.Integer.parseInt(ret.dislike_num!!), false)

                    tvLike.setEnabled(true)
                }
            }
        }

    }

    private fun initLikeView() {
        // Inflated with a null parent so it stays detached until onPageFinished adds it as a
        // header.
        likeView = LayoutInflater.from(rxContext).inflate(R.layout.item_counseling_praise, null)
        tvLike = likeView.findViewById(R.id.tv_like)
        tvDislike = likeView.findViewById(R.id.tv_no_like)
    }

    /**
     * Adds no overrides, so the web view gets WebChromeClient's default behaviour.
     */
    internal class ChromeClient : WebChromeClient()

}
