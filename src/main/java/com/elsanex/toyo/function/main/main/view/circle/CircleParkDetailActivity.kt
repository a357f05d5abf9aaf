/*
 * Shows one park's detail as a list header above a paged, refreshable list of its comments, and
 * lets the user post, like, delete and reply to comments. onCreate wires the list, header and
 * toolbar, then initData asks CircleParkPresenter for the detail and the current comment page.
 * updateView handles the resulting messages, switching on message.type from 1 to 5. To post, the
 * write button opens CommentDialogFragment, and media picked in onActivityResult is kept in
 * mediaPath and echoed to the dialog over EventBus. The dialog's "comment_post" event reaches
 * postParkComment, which uploads any media before committing. page, mediaPath, bean and
 * commentDialog are shared across these callbacks.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.function.main.main.adapter.CircleParkCommentAdapter
import com.elsanex.toyo.function.main.main.bean.CircleParkCommentBean
import com.elsanex.toyo.function.main.main.bean.CircleParkItem
import me.valmetor.base.net.bean.LikeStatus
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.umeng.pro.CircleParkPresenter
import com.umeng.pro.CommentDialogFragment
import com.umeng.pro.CommentPostEvent
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ShowMediaEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 *   1.公园详情
 *   2.评论列表
 *   3.评论点赞
 */
open class CircleParkDetailActivity : BaseSwipeBackActivity<CircleParkPresenter>() {
    companion object {
        /**
         * parkId is read back in initCommentList, where a missing extra becomes an empty string.
         */
        fun launch(context: Context, parkId: String) {
            val intent = Intent(context, CircleParkDetailActivity::class.java)
            intent.putExtra("parkId", parkId)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: CircleParkCommentAdapter
    /**
     * Header row of the list; bindParkItem writes the park title, image and introduction into it.
     */
    private lateinit var parkHeadView: View
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    /**
     * Stays null until a type 1 message arrives, so the header's detail link does nothing before
     * then.
     */
    private var bean: CircleParkItem? = null
    /**
     * Last picked image or video path, set in onActivityResult and read later by postParkComment
     * for upload.
     */
    private var mediaPath: String? = null
    /**
     * Non-null only while a dialog created by showCommentDialog has not been dismissed.
     */
    private var commentDialog: CommentDialogFragment? = null
    private val glideImageLoader = GlideImageLoader()
    private var parkId = ""
    /**
     * 1-based comment page; reset to 1 on refresh and after a successful post, incremented on load
     * more.
     */
    private var page = 1

    init {
        // The presenter is assigned at construction, so it exists before onCreate calls initData.
        mPresenter = CircleParkPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, and both the image and the video handler are given the same
        // result; PictureUtils decides which callback runs.
        when (resultCode) {
            Activity.RESULT_OK -> {
                //请求选择图片 成功请求
                PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                    override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                        super.onSuccess(result)
                        // The picked list is re-read from the Intent rather than from the
                        // callback's result, and only its first entry is used.
                        val result = PictureSelector.obtainMultipleResult(data)
                        if (result != null && result.isNotEmpty()) {
                            val localMedia = result[0]
                            // androidQToPath is preferred when non-empty; otherwise the plain path
                            // is used.
                            mediaPath = if (TextUtils.isEmpty(localMedia.androidQToPath)) {
                                localMedia.path
                            } else {
                                localMedia.androidQToPath
                            }
                            // The dialog learns of the pick through the "comment_show_media" tag,
                            // while mediaPath keeps the file for the later upload.
                            EventBus.getDefault().post(ShowMediaEvent(CommentDialogFragment.TYPE_IMAGE, mediaPath
                                    ?: ""), "comment_show_media")
                        }
                    }
                })

                //请求选择视频 成功请求
                PictureUtils.handleVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                    override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                        super.onSuccess(result)
                        val result = PictureSelector.obtainMultipleResult(data)
                        if (result != null && result.isNotEmpty()) {
                            val localMedia = result[0]
                            mediaPath = if (TextUtils.isEmpty(localMedia.androidQToPath)) {
                                localMedia.path
                            } else {
                                localMedia.androidQToPath
                            }
                            // Unlike the image case, the video event also carries the clip's
                            // duration.
                            EventBus.getDefault().post(ShowMediaEvent(CommentDialogFragment.TYPE_VIDEO, mediaPath
                                    ?: "", localMedia.duration), "comment_show_media")
                        }
                    }
                })
            }

            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // Back presses are swallowed while imageWatcherUtils.handleBackPressed() is false, so an open
        // image viewer gets to handle back first.
        if (imageWatcherUtils.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_park_detail)
        // initCommentList must run first: it reads parkId and creates the adapter that initData's
        // results and updateView depend on.
        initCommentList()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        val parkCommentRefresh: SwipeRefreshLayout? = findViewById(R.id.parkCommentRefresh)
        // Any message ends a running pull-to-refresh spinner, whatever its type.
        if (parkCommentRefresh?.isRefreshing == true) {
            parkCommentRefresh.isRefreshing = false
        }
        when (message.type) {
            1 -> {
                //头部公园详情
                val detail = message.obj as CircleParkItem
                bindParkItem(detail)
            }

            // A page of comments. Page 1 replaces the data and later pages append to it; a page of
            // fewer than 10 is treated as the last. For example, 7 items call loadMoreEnd and 10
            // call loadMoreComplete.
            2 -> {
                val list = message.obj as MutableList<CircleParkCommentBean>
                // An empty page clears the list only on page 1; on later pages the existing
                // comments stay and paging just stops.
                if (list.isNullOrEmpty()) {
                    if (page == 1) adapter.setNewData(list)
                    adapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
                    adapter.loadMoreEnd()
                    return
                }
                if (page == 1) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }

            // Result of posting a comment. The dialog closes whatever the outcome, and only "200"
            // reloads the list from page 1.
            3 -> {
                //评论
                commentDialog?.dismissAllowingStateLoss()
                val msg = message.obj as String
                if (msg == "200") {
                    page = 1
                    mPresenter?.getCircleParkCommentList(parkId, page)
                }
            }

            // Removes a deleted comment by its id; an id not in the loaded data is ignored.
            4 -> {
                val id = message.obj as String
                val position = getPositionFromId(id)
                if (position != null) {
                    adapter.remove(position)
                }
            }

            // Like result: updates the matching comment's flag and count in place.
            5 -> {
                //点赞
                val status = message.obj as LikeStatus
                val position = getPositionFromId(status.commentId)
                if (position != null) {
                    val item = adapter.getItem(position)
                    item?.also {
                        it.userIsLike = status.likeStatus
                        it.like_num = status.likeNum.toString()
                        // getPositionFromId returns a data index, but the RecyclerView counts
                        // header rows too. With one header, data index 0 is notified as position
                        // 1.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * The detail is refetched with every comment request, including refresh and load-more calls.
     */
    override fun initData() {
        mPresenter?.getCircleParkDetail(parkId)
        mPresenter?.getCircleParkCommentList(parkId, page)
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "公园绿道详情"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
    }

    /**
     * 初始化评论列表
     */
    private fun initCommentList() {
        imageWatcherUtils = ImageWatcherUtils(this)
        parkId = intent.getStringExtra("parkId") ?: ""
        // A pull resets to page 1 and reloads everything. The 3-second timer then forces the
        // spinner off in case no message arrives to stop it.
        ArmsUtils.setSwipeRefresh(findViewById(R.id.parkCommentRefresh), R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            page = 1
            initData()
            Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                val parkCommentRefresh: SwipeRefreshLayout? = findViewById(R.id.parkCommentRefresh)
                if (parkCommentRefresh?.isRefreshing == true) {
                    parkCommentRefresh.isRefreshing = false
                }
            })
        })
        ArmsUtils.configRecycleView(findViewById(R.id.parkCommentList), LinearLayoutManager(rxContext))
        adapter = CircleParkCommentAdapter()
        adapter.openLoadAnimation()
        // Tapping a comment opens its reply screen for that comment_id.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            item?.also {
                CircleParkCommentReplyActivity.start(this@CircleParkDetailActivity, it.comment_id)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                //查看大图
                me.valmetor.base.R.id.ivImage -> {
                    item?.also {
                        imageWatcherUtils.show((view as ImageView), it.imginfo.img)
                    }
                }

                //播放视频
                R.id.ivVideo -> {
                    item?.also {
                        VideoPlayActivity.start(this@CircleParkDetailActivity, it.videoinfo.videoUrl, it.videoinfo.videoImg)
                    }
                }

                //赞
                R.id.iv_praise -> {
                    item?.also {
                        mPresenter?.likeParkComment(it.comment_id)
                    }
                }

                //删除
                R.id.tv_del -> {
                    item?.also {
                        mPresenter?.deleteParkComment(it.comment_id)
                    }
                }
            }
        }

        // page is incremented before initData, so the request asks for the next page.
        adapter.setOnLoadMoreListener({
            page++
            initData()
        }, findViewById(R.id.parkCommentList))
        findViewById<RecyclerView>(R.id.parkCommentList).adapter = adapter
        // Lets the park header stay visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true)
        // Placeholder until the first comment page arrives in updateView.
        adapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
        initHeadView()

        findViewById<FrameLayout>(R.id.writeComment).setOnClickListener {
            showCommentDialog()
        }
    }

    private fun showCommentDialog() {
        // The write button slides out while the dialog is open and slides back in on dismiss.
        findViewById<FrameLayout>(R.id.writeComment).visibility = View.GONE
        findViewById<FrameLayout>(R.id.writeComment).animation =
                AnimationUtils.loadAnimation(this, R.anim.bottom_slide_out)
        // A dialog still held in commentDialog is reused. Dismissal nulls the field, so the next
        // tap builds a fresh one.
        if (commentDialog == null) {
            commentDialog = CommentDialogFragment.newInstance()
            commentDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                findViewById<FrameLayout>(R.id.writeComment).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.writeComment).animation =
                        AnimationUtils.loadAnimation(this, R.anim.bottom_slide_in)
                commentDialog = null
            })
        }
        commentDialog?.show(supportFragmentManager, "CommentDialogFragment")
    }

    private fun initHeadView() {
        // Inflated without a parent, then attached to the list as its header below.
        parkHeadView = layoutInflater.inflate(R.layout.circle_park_comment_head_view, null)
        parkHeadView.findViewById<TextView>(R.id.lookParkDetail).setOnClickListener {
            // Opens the park's page only once bindParkItem has stored bean.
            bean?.also {
                WebPageActivity.start(this@CircleParkDetailActivity, "公园详情", it.url)
            }
        }
        adapter.addHeaderView(parkHeadView)
    }

    /**
     * Receives the dialog's post event. A null mediaType sends text only. Image and video types
     * first upload mediaPath through HttpOssManager, then commit with the returned path as the
     * fourth argument for images or the fifth for videos. If mediaPath is null, nothing is sent.
     */
    @Subscriber(tag = "comment_post")
    private fun postParkComment(event: CommentPostEvent) {
        when (event.mediaType) {
            null -> {
                mPresenter?.commitParkComment(parkId, null, event.content, null, null)
            }

            //图片评论
            CommentDialogFragment.TYPE_IMAGE -> {
                mediaPath?.also {
                    HttpOssManager.uploadFile(this, it, object : SimBaseCallBack<String>() {
                        override fun onSuccess(path: String?) {
                            super.onSuccess(path)
                            mPresenter?.commitParkComment(parkId, null, event.content, path, null)
                        }
                    })
                }
            }

            //视频评论
            CommentDialogFragment.TYPE_VIDEO -> {
                mediaPath?.also {
                    HttpOssManager.uploadFile(this, it, object : SimBaseCallBack<String>() {
                        override fun onSuccess(path: String?) {
                            super.onSuccess(path)
                            mPresenter?.commitParkComment(parkId, null, event.content, null, path)
                        }
                    })
                }
            }
        }
    }

    /**
     * Linear scan of the adapter's data, returning the index of the first comment whose comment_id
     * matches, or null if none does.
     */
    private fun getPositionFromId(commentId: String): Int? {
        adapter.data.withIndex().forEach {
            if (it.value.comment_id == commentId) {
                return it.index
            }
        }
        return null
    }

    private fun bindParkItem(item: CircleParkItem) {
        // Kept so the header's detail link can open item.url later.
        bean = item
        parkHeadView.findViewById<TextView>(R.id.parkTitle).text = item.title
        glideImageLoader.load(this@CircleParkDetailActivity, item.poster, parkHeadView.findViewById<ImageView>(R.id.parkImage))
        parkHeadView.findViewById<TextView>(R.id.parkIntroduce).text = item.introduction
    }
}
