/*
 * Shows the detail screen for one event: an Action passed as JSON in the intent is drawn as a
 * header above a paged list of comments, and TrendsPresenter fetches, posts, likes and deletes
 * those comments. Order in onCreate matters: initIntentData must fill item and imageWatcherUtils
 * before initView reads them, and initView must create commentAdapter before bindHeaderView
 * attaches the header to it. Presenter results come back through updateView as typed messages that
 * replace, extend or edit the list, or close the screen. Leaving posts the event id and loaded
 * comment count on the EventBus under "moment_update_num".
 */
package com.elsanex.toyo.function.yueban.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.bean.Action
import com.elsanex.toyo.function.yueban.bean.ImgSize
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.TrendsPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.activity_moment_detail.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import java.util.concurrent.TimeUnit

class YueBanTalentActionDetailActivity : BaseSwipeBackActivity<TrendsPresenter>() {

    /**
     * Lateinit, assigned only in initIntentData; reading it before onCreate reaches that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var item: Action
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private val glideImageLoader = GlideImageLoader()

    init {
        // Created in the initializer, so the presenter already exists when onCreate and every
        // listener below run.
        mPresenter = TrendsPresenter(this)
    }

    override fun initData() {
        // The true flag is also used by pull-to-refresh and message type 0, while the load-more
        // listener passes false; results are handled in updateView.
        mPresenter?.initComment(item.tid, true)
    }

    override fun initView() {

        findViewById<FrameLayout>(R.id.rl_left_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "动态详情"

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.initComment(item.tid, true)
            // The spinner is stopped by a fixed 1500 ms timer, not by the reply, so it hides after
            // 1.5 s whether or not comments have arrived.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        swipeRefreshLayout.isRefreshing = false
                    })
        })

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(getRxContext()))
        commentAdapter = CommentAdapter(ArrayList())
        // Lets the header view stay visible together with the empty view when there are no
        // comments.
        commentAdapter.setHeaderAndEmpty(true)
        commentAdapter.openLoadAnimation()
        // Load-more is requested once the list scrolls to within one item of its end.
        commentAdapter.setPreLoadNumber(1)
        commentAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.initComment(item.tid, false)
        }, rvList)
        rvList.adapter = commentAdapter
        // Placeholder shown until the first page arrives; updateView type 1 swaps it for a
        // no-comments view.
        val emptyView = EmptyViewFactory.createEmptyView("正在获取...")
        emptyView.setOnClickListener { KeyboardUtil.hideSoftKeyboard(getRxContext()) }
        commentAdapter.emptyView = emptyView

        // Must follow the adapter assignment above, because bindHeaderView calls
        // commentAdapter.setHeaderView.
        bindHeaderView(item)

        RxView.clicks(btnCommit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(Consumer<Any> {
                    mPresenter?.commit(edit_content, btnCommit, item.tid)
                    KeyboardUtil.hideSoftKeyboard(getRxContext())
                })

        rvList.addItemDecoration(Decoration.builder()
                .headerCount(1)
                .footerCount(1)
                .color(ContextCompat.getColor(getRxContext(), R.color.line_color))
                .height(3).build())

        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // As soon as the user starts dragging the list, focus moves to ll_content and the
                // keyboard is hidden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ll_content.requestFocus()
                    KeyboardUtil.hideSoftKeyboard(this@YueBanTalentActionDetailActivity)
                }
            }
        })

        commentAdapter.setOnItemChildClickListener { _, view, position ->
            mPresenter?.clickCommentChild(view, commentAdapter, position)
        }
        commentAdapter.setOnItemClickListener { _, _, position ->
            val dataBean = commentAdapter.getItem(position)
            // Tapping your own comment opens the presenter dialog; tapping anyone else's sets that
            // comment as the reply target for edit_content.
            if (UserManager.getInstance().uid == dataBean?.comment_uid) {
                mPresenter?.showDialog(commentAdapter, position)
            } else {
                mPresenter?.setCommentPid(commentAdapter, position, edit_content)
            }
        }
        commentAdapter.setOnItemLongClickListener { _, _, position ->
            mPresenter?.showDialog(commentAdapter, position)
            // Returning true consumes the long press so it does not also fire the item click.
            true
        }


        val imgMore = findViewById<ImageView>(R.id.iv_arrow_right)
        imgMore.visibility = View.VISIBLE
        imgMore.setImageResource(R.drawable.icon_more)
        RxView.clicks(imgMore)
                .subscribe(Consumer<Any> {
                    // The menu opens only when the event has an id; the second argument tells the
                    // presenter whether the current user posted the event.
                    if (EmptyUtils.isNotEmpty(item.tid)) {
                        mPresenter?.showCase(item.tid, item.uid == UserManager.getInstance().uid , item.uid )
                    }
                })


    }

    override fun onBackPressed() {
        // Only when canBack() returns true is the update posted and the screen closed; otherwise
        // this press does nothing here. Example: tid "42" with 15 loaded comments posts "42#15";
        // the count is loaded rows, not the event's total.
        if (imageWatcherUtils.canBack()) {
            EventBus.getDefault()
                    .post("${item.tid}#${commentAdapter.data.size}", "moment_update_num")
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        initIntentData()
        initView()
        initData()
    }

    /**
     * message.type picks the action; for types 5, 7 and 8 message.what is the comment's index in
     * the adapter data.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                // 重新加载评论
                mPresenter?.initComment(item.tid,true)

            }
            1 -> {
                // 首次加载评论
                val mDataBeans = message.obj as java.util.ArrayList<CommentInfoBean.DataBean>
                commentAdapter.setNewData(mDataBeans)
                // A page of fewer than 10 rows is treated as the last one: 7 rows ends paging,
                // while exactly 10 lets the listener ask again, and an empty next page then ends
                // it in type 2.
                if (mDataBeans.size < 10){
                    commentAdapter.loadMoreEnd()
                }
                // Replaced only after the first page, so an empty list now reads as having no
                // comments instead of loading.
                commentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无评论")
            }
            2 -> {
                // 加载更多评论
                val mDataBeans = message.obj as java.util.ArrayList<CommentInfoBean.DataBean>
                commentAdapter.addData(mDataBeans)
                // Marks this page done first, then possibly closes paging for good below.
                commentAdapter.loadMoreComplete()
                if (mDataBeans.size < 10){
                    commentAdapter.loadMoreEnd()
                }
            }

            5 -> {
                // Removes by data index; the adapter accounts for the header itself.
                commentAdapter.remove(message.what)
            }
            6 -> {
                EventBus.getDefault().post(item.tid, "moment_delete")
                // The deletion is announced under "moment_delete" before the screen closes.
                finish()
            }
            7 -> {
                // 点赞评论的返回消息
                val dataBean = commentAdapter.getItem(message.what)
                if (dataBean != null) {
                    val like = dataBean.comment_like
                    // Like counts are stored as strings, so "4" becomes "5"; a non-numeric value
                    // makes toInt throw.
                    dataBean.comment_like = (like.toInt() + 1).toString()
                    dataBean.comment_is_like = "1"
                    // Plus one because the header occupies adapter position 0: data index 3 is
                    // adapter row 4.
                    commentAdapter.notifyItemChanged(message.what + 1)
                }
            }

            8 -> {
                // 取消点赞评论的返回消息
                val dataBean = commentAdapter.getItem(message.what)
                if (dataBean != null) {
                    val like = dataBean.comment_like
                    dataBean.comment_like = (like.toInt() - 1).toString()
                    dataBean.comment_is_like = "0"
                    commentAdapter.notifyItemChanged(message.what + 1)
                }
            }

        }
    }

    private fun initIntentData() {
        // The event arrives as JSON in the "extra_event_info" extra and is parsed into an Action.
        item = GsonKit.jsonToBean(intent.getStringExtra("extra_event_info"), Action::class.java)

        imageWatcherUtils = ImageWatcherUtils(this)
    }

    /**
     * Posted to frameContent so it runs after layout, when the frame's width is known; sizes the
     * video cover from the stored width and height.
     */
    private class ImageSizeAdjuster(private val imgSize: ImgSize, private val frameContent: FrameLayout, private val imageView: ImageView) : Runnable {

        override fun run() {
            val imgWidth: Int
            val imgHeight: Int
            val scal: Double
            scal = imgSize.width.toDouble() / imgSize.height
            // Example with a 1000 px frame: 300x1000 (height over 900) is tall and gives 500x833;
            // 1600x900 is wide and gives 800x450; 800x1000 falls through and gives 500x625.
            if (imgSize.height > imgSize.width * 3) {

                //纵向长图
                imgWidth = frameContent.width / 2
                // Tall images get a fixed 3:5 box regardless of their real ratio; integer math
                // gives 500*5/3 = 833.
                imgHeight = imgWidth * 5 / 3

            } else if (imgSize.height < imgSize.width) {

                //h<w 横图
                imgWidth = frameContent.width * 4 / 5
                imgHeight = (imgWidth / scal).toInt()

            } else {
                imgWidth = frameContent.width / 2
                // Integer division; width is non-zero because the caller checks both sides before
                // posting.
                imgHeight = (imgWidth * imgSize.height / imgSize.width)
            }
            imageView.layoutParams = FrameLayout.LayoutParams(imgWidth, imgHeight)
        }
    }


    private fun bindHeaderView(item: Action) {
        // Inflated with no parent because the adapter attaches it as a header.
        val view = LayoutInflater.from(getRxContext())
                .inflate(R.layout.item_trend_head, null)

        val name = item.username
        val headImgUrl = item.avatar
        val content = item.subject
        val time = item.time
        val baseViewHolder = BaseViewHolder(view)
        glideImageLoader.displayImage(getRxContext(), headImgUrl, baseViewHolder.getView(R.id.headIv))

        baseViewHolder
                .setGone(R.id.contentTv, EmptyUtils.isNotEmpty(content))
                .setText(R.id.nameTv, name)
                .setText(R.id.contentTv, content)
                .setText(R.id.timeTv, time)
                .setText(R.id.tv_like_number, item.likeNum.toString())
                .setText(R.id.tv_comment_number, item.commentNum)

        val rl_video = baseViewHolder.getView<FrameLayout>(R.id.rl_video)
        val imageView = baseViewHolder.getView<MultiImageView>(R.id.multiImagView)
        val ll_link = baseViewHolder.getView<LinearLayout>(R.id.ll_link)

        //1 图片  2  视频  其他 无
        when (item.multimedia_type) {
            1 -> {
                //图片
                rl_video.visibility = View.GONE
                val imgUrlData = item.multimedia_img.img_thumbnail
                // A null or empty thumbnail list hides the image grid entirely.
                if (imgUrlData == null || imgUrlData.isEmpty()) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                    imageView.setImagesData(imgUrlData)
                    imageView.setOnItemImageClickListener(object : MultiImageView.ImageItemClickListener<String> {
                        override fun onItemImageClick(context: Context, imageView: ImageView, index: Int, list: List<String>) {
                            // Opens the watcher at the tapped index; onBackPressed consults the
                            // same watcher before closing.
                            imageWatcherUtils.show(imageView, list, index)
                        }
                    })
                }
            }
            2 -> {
                //视频
                imageView.visibility = View.GONE

                rl_video.visibility = View.VISIBLE
                val frameContent = baseViewHolder.getView<FrameLayout>(R.id.frame_content)
                // Shadows the outer MultiImageView; within this branch imageView is the video
                // cover.
                val imageView = baseViewHolder.getView<ImageView>(R.id.iv_video)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                val imgSize = item.multimedia_video.img_size
                if (imgSize != null) {

                    // Zero width or height skips resizing, which also keeps the adjuster from
                    // dividing by zero.
                    if (imgSize.width != 0 && imgSize.height != 0) {
                        frameContent.post(ImageSizeAdjuster(imgSize, frameContent, imageView))
                    }
                }
                glideImageLoader.displayImage(getRxContext(), item.multimedia_video.videoImg, imageView)
            }
            else -> {
                //无多媒体
                ll_link.visibility = View.GONE
                imageView.visibility = View.GONE
                rl_video.visibility = View.GONE

            }

        }
        commentAdapter.setHeaderView(view)
        // Subscribed for every type, but rl_video is GONE outside type 2, so it can only be tapped
        // for videos.
        RxView
                .clicks(rl_video)
                .subscribe(Consumer<Any> {
                    val intent1 = Intent(getRxContext(), VideoPlayActivity::class.java)
                    intent1.putExtra("extra_video_url", item.multimedia_video.videoUrl)
                    intent1.putExtra("extra_video_image", item.multimedia_video.videoImg)
                    startActivity(intent1)
                })

        RxView.clicks(view)
                .subscribe(Consumer<Any> { mPresenter?.setCommentPid("0") })

        RxView.clicks(baseViewHolder.getView(R.id.headIv))
                .subscribe(Consumer<Any> {
                    //点击进入用户主页
                    val intent = Intent(getRxContext(), UserProfileActivity::class.java)
                    // Opens the profile of the event's author, not of a commenter.
                    intent.putExtra("extra_user_uid", item.uid)
                    startActivity(intent)
                })

    }


}
