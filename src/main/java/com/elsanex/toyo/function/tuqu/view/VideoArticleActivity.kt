/*
 * Shows one article from a NewsBean passed in the launching Intent: a WebView renders its url, and
 * a RecyclerView below it lists paged comments. The comments are fetched through ArticlePresenter,
 * and the results come back through updateView as typed BaseMessage values. Type 1 replaces the
 * list, type 2 appends to it, type 3 updates the like icon, and type 10 reloads from page 1. The
 * first comment request is made only after the WebView reports that the page has finished. The
 * field page is shared by pull-to-refresh, load-more and that first request.
 */
package com.elsanex.toyo.function.tuqu.view

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.mine.bean.LikeStatus
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.tuqu.adapter.VideoCommentAdapter
import com.elsanex.toyo.function.tuqu.bean.NewsBean
import com.elsanex.toyo.function.tuqu.bean.VideoComment
import com.elsanex.toyo.function.tuqu.presenter.ArticlePresenter
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.elsanex.toyo.utils.ShareHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_video_article.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.WebViewManager

class VideoArticleActivity : BaseActivity<ArticlePresenter>() {
    private lateinit var commentAdapter: VideoCommentAdapter

    /**
     * The presenter is assigned at construction, so mPresenter is set before onCreate runs
     * initView.
     */
    init {
        mPresenter = ArticlePresenter(this)
    }

    /**
     * The bean is read from the Intent on first use, under the same "NewsBean" key that launch
     * writes, and !! throws if the extra is absent.
     */
    private val newsBeanHolder by lazy {
        intent.getParcelableExtra<NewsBean>("NewsBean")!!
    }

    /**
     * Comment page counter: set back to 1 by a refresh or a type-10 message, and incremented by
     * load-more before each request.
     */
    private var page = 1

    private lateinit var webViewManager: WebViewManager
    private var refreshPending = false

    /**
     * Shows the spinner until the first comment response arrives, because updateView clears it on
     * every message.
     */
    override fun initData() {
        swipeRefreshLayout?.setRefreshing(true)
    }



    override fun initView() {
        toolbar_title.text = "文章详情"
        toolbar_back.setOnClickListener { onBackPressed() }
        ivShare.setOnClickListener {
            // A null notShare counts as "0", so sharing is blocked only when the value is exactly
            // "1".
            if ((newsBeanHolder.notShare ?: "0") == "1") {
                ToastUtils.show("不支持分享")
                return@setOnClickListener
            }
            ShareHelper.share(
                this,
                newsBeanHolder.share_title,
                newsBeanHolder.share_img,
                newsBeanHolder.share_url,
                newsBeanHolder.share_content
            )
        }

        ivLike.setOnClickListener {
            // The new like state comes back as a type-3 message, which updateView turns into the
            // red or black icon.
            mPresenter?.likeVideo(newsBeanHolder.vid, 0)
        }

        if (newsBeanHolder.userIsLike == "1") {
            ivLike.setImageResource(R.drawable.ic_action_like_red)
        } else {
            ivLike.setImageResource(R.drawable.ic_action_like_black)
        }

        // Scrolls the outer layout so that the top of the comment list lines up with the top of
        // the view.
        ivComment.setOnClickListener { scrollerLayout.smoothScrollTo(0, commentList.top) }

        // A refresh reloads from page 1, and the timer below clears the spinner after 1500 ms in
        // case no response has already cleared it in updateView.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            page = 1
            mPresenter?.loadComments(newsBeanHolder.vid, page)
            // stop the refresh spinner after a short delay
            Flowable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (swipeRefreshLayout?.isRefreshing == true) {
                        swipeRefreshLayout.setRefreshing(false)
                    }
                }
        }

        ArmsUtils.configRecycleView(commentList, LinearLayoutManager(this))
        commentAdapter = VideoCommentAdapter(emptyList())
        commentAdapter.openLoadAnimation()
        // Asks for the next page once the list is scrolled to within one item of its end.
        commentAdapter.setPreLoadNumber(1)
        commentAdapter.setOnLoadMoreListener({
            // The page is incremented before the request, so the response arrives as a type-2
            // message and is appended.
            page++
            mPresenter?.loadComments(newsBeanHolder.vid, page)
        }, commentList)

        // Views without a listed id fall through to the empty branch, and a position with no item
        // does nothing.
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            commentAdapter.getItem(position)?.let {
                when (view.id) {
                    R.id.toReply -> {
                        VideoCommentReplyActivity.start(this, it)
                    }
                    R.id.iv_praise -> {
                        mPresenter?.praiseComment(commentAdapter, position)
                    }
                    R.id.tv_del -> {
                        mPresenter?.deleteComment(commentAdapter, position)
                    }
                    R.id.new_img -> {
                        UserProfileActivity.start(this, it.uid)
                    }
                    else -> {

                    }
                }
            }
        }
        commentAdapter.setOnItemClickListener { adapter, view, position ->
            commentAdapter.getItem(position)?.let {
                VideoCommentReplyActivity.start(this, it)
            }
        }
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        commentAdapter.setOnItemLongClickListener { adapter, view, position ->
            val comment = commentAdapter.data[position]
            ReportActivity.start(this, ReportBean("video_comment", comment.comment_id, comment.uid))
            true
        }


        commentList.addItemDecoration(
            Decoration.builder().color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2).build()
        )
        commentList.adapter = commentAdapter

        webViewManager = WebViewManager(webView)
        webViewManager.enableZoom()
        webViewManager.enableAdaptive()
        webViewManager.enableJavaScript()
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {

            // The WebResourceRequest overload exists only from Lollipop on, and returning false
            // lets the WebView load the link itself instead of passing it elsewhere.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }

            // Wrapped in bindToLifecycle, the comment request is tied to the activity's lifecycle.
            // It uses the current page, which is 1 unless a refresh or load-more has already
            // changed it.
            override fun onPageFinished(view: WebView?, url: String?) {
                this@VideoArticleActivity.webViewManager.imgReset()
                super.onPageFinished(view, url)
                // load the comments once the article page has finished loading
                Flowable.just(1)
                    .compose(bindToLifecycle<Int>())
                    .subscribe { mPresenter?.loadComments(newsBeanHolder.vid, page) }
                webView.requestFocus()
            }
        }

        webView.loadUrl(newsBeanHolder.url)

        // throttleFirst keeps the first tap and drops further taps for 1500 ms, so a quick double
        // tap opens one comment dialog, not two.
        RxView.clicks(fl_reply)
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The bottom bar slides out while the dialog is up, and the callback passed to
                // showCommentDialog slides it back in.
                ll_bottom.visibility = View.INVISIBLE
                ll_bottom.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                mPresenter?.showCommentDialog(newsBeanHolder.vid, false, {
                    ll_bottom.visibility = View.VISIBLE
                    ll_bottom.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                })

            }, {
                it.printStackTrace()
            })
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any incoming message ends the refresh spinner, whatever its type.
        if (swipeRefreshLayout?.isRefreshing == true) {
            swipeRefreshLayout.setRefreshing(false)
        }
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<VideoComment>
                commentAdapter.setNewData(list)
                // A page with fewer than 10 comments is treated as the last one. For example, 7
                // results stop further load-more, while exactly 10 leave it open for the next
                // page.
                if (list.size < 10) {
                    commentAdapter.loadMoreEnd(true)
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }
            // Unlike type 1, this appends to the existing comments rather than replacing them.
            2 -> {
                val list = message.obj as MutableList<VideoComment>
                commentAdapter.addData(list)
                if (list.size < 10) {
                    commentAdapter.loadMoreEnd(true)
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }
            3 -> {
                if ((message.obj as LikeStatus).like_status == "1") {
                    ivLike.setImageResource(R.drawable.ic_action_like_red)
                } else {
                    ivLike.setImageResource(R.drawable.ic_action_like_black)
                }
            }
            // Restarts paging at 1, so the reply arrives as a type-1 message that replaces the
            // whole list.
            10 -> {
                page = 1
                refreshPending = true
                mPresenter?.loadComments(newsBeanHolder.vid, page)

            }
            else ->{}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties resolve
        // against it.
        setContentView(R.layout.activity_video_article)
        initView()
        initData()
    }

    companion object Launcher{

        /**
         * Starts the activity with the bean stored under the key that newsBeanHolder reads.
         */
        fun launch(context: Context, videoBean: NewsBean) {
            val intent = Intent(context, VideoArticleActivity::class.java)
            intent.putExtra("NewsBean", videoBean)
            context.startActivity(intent)
        }


    }
}
