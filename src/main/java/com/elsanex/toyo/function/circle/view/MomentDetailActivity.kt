/*
 * Shows one moment, passed in as JSON, above a paged list of its comments, and lets the user
 * comment, like, delete, open the author's profile or play the moment's video. onCreate runs
 * initVar, initView and initData in that order: initVar must parse the moment before anything
 * reads item, and initView must create commentAdapter before showMoment attaches the header. The
 * presenter loads comments and reports back through updateView, where a numeric message type picks
 * the adapter change. Adapter data positions leave out the header, so row notifications add one.
 */
package com.elsanex.toyo.function.circle.view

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
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.jakewharton.rxbinding3.view.clicks
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.CirclePresenter2 as CirclePresenter
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.view.MultiImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_moment_detail.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MomentDetailActivity : BaseSwipeBackActivity<CirclePresenter>() {

    init {
        // The presenter is created during construction, so mPresenter is already set when onCreate
        // and its helpers call it.
        mPresenter = CirclePresenter(this)
    }


    private val glideImageLoader = GlideImageLoader()
    private lateinit var commentAdapter: CommentAdapter
    /**
     * The moment parsed in initVar; its tid keys every comment request, the menu and the delete
     * broadcast.
     */
    private lateinit var item: CircleItem
    private lateinit var imageWatcherUtils: ImageWatcherUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        initVar()
        initView()
        initData()
    }

    override fun onBackPressed() {
        // The activity only closes when imageWatcherUtils.canGoBack() returns true; otherwise the
        // press is dropped here.
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }
    }

    override fun initData() {
        // The flag is true here and on pull-to-refresh, and false only from the load-more
        // listener.
        mPresenter?.getMomentComment(item.tid, true)
    }

    override fun initView() {

        //设置标题
        findViewById<FrameLayout>(R.id.toolbar_back_layout).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "动态详情"


        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.getMomentComment(item.tid, true)
            // The spinner is hidden after a fixed 1500 ms, whether or not the request has returned
            // by then.
            Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        swipeRefreshLayout.isRefreshing = false
                    }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        commentAdapter = CommentAdapter(ArrayList())
        // Keeps the moment header visible while the list shows its empty view.
        commentAdapter.setHeaderAndEmpty(true)
        commentAdapter.openLoadAnimation()
        // Load-more fires once the list is scrolled to within one item of its end.
        commentAdapter.setPreLoadNumber(1)
        commentAdapter.setOnLoadMoreListener({
            mPresenter?.getMomentComment(item.tid, false)
        }, rvList)

        rvList.adapter = commentAdapter

        // This placeholder stays until the first type 1 result replaces it with the no-comments
        // view.
        val emptyView = EmptyViewFactory.create("正在获取...")
        emptyView.setOnClickListener {
            KeyboardUtil.hideSoftKeyboard(rxContext)
        }
        commentAdapter.emptyView = emptyView

        // Must run after commentAdapter is assigned, because showMoment calls setHeaderView on it.
        showMoment(item)


        // The header and footer counts passed here are one each.
        rvList.addItemDecoration(Decoration.builder()
                .headerCount(1)
                .footerCount(1)
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(3)
                .build())


        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the user starts dragging, focus moves to ll_content and the soft keyboard
                // is closed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    findViewById<LinearLayout>(R.id.ll_content).requestFocus()
                    KeyboardUtil.hideSoftKeyboard(this@MomentDetailActivity)
                }
            }
        })



        commentAdapter.setOnItemChildClickListener { _, view, position ->
            mPresenter?.clickCommentChild(view, commentAdapter, position)
        }

        commentAdapter.setOnItemClickListener { _, _, position ->
            val item = commentAdapter.getItem(position)!!
            // Tapping your own comment offers deletion; tapping anyone else's hands the comment
            // and the input field to setCommentPid.
            if (UserManager.getInstance().uid == item.comment_uid) {
                mPresenter?.showDelCommentDialog(item, position)
            } else {
                mPresenter?.setCommentPid(item, edit_content)
            }
        }

        commentAdapter.setOnItemLongClickListener { _, _, position ->
            val item = commentAdapter.getItem(position)!!
            if (UserManager.getInstance().uid == item.comment_uid) {
                mPresenter?.showDelCommentDialog(item, position)
            }
            // Returning true consumes the long press even when the comment is not the user's own.
            true
        }

        val ivMore = findViewById<ImageView>(R.id.toolbar_more)
        ivMore.visibility = View.VISIBLE
        ivMore.setImageResource(R.drawable.icon_more)
        ivMore.setOnClickListener {
            if (EmptyUtils.isNotEmpty(item.tid)) {
                // The second argument tells the menu whether the current user wrote the moment;
                // nothing is shown while tid is empty.
                mPresenter?.showMomentDetailMenu(item.tid, item.user.id == UserManager.getInstance().uid, item.user.id)
            }
        }



        btnCommit.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe {
                    mPresenter?.commitComment(edit_content, item.tid)
                    KeyboardUtil.hideSoftKeyboard(rxContext)
                }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                // Type 0 reloads the first page of comments.
                mPresenter?.getMomentComment(item.tid, true)
            }
            1 -> {
                //刷新
                val data = message.obj as ArrayList<CommentInfoBean.DataBean>
                commentAdapter.setNewData(data)
                // A page with fewer than 10 rows is treated as the last one, e.g. 7 rows calls
                // loadMoreEnd so load-more stops firing.
                if (data.size < 10) {
                    commentAdapter.loadMoreEnd()
                }
                // From now on an empty list reads as having no comments rather than still loading.
                commentAdapter.emptyView = EmptyViewFactory.create("暂无评论")
            }
            2 -> {
                //加载更多
                val data = message.obj as ArrayList<CommentInfoBean.DataBean>
                commentAdapter.addData(data)
                // loadMoreComplete comes first; a short page then ends paging, exactly as in the
                // refresh case.
                commentAdapter.loadMoreComplete()
                if (data.size < 10) {
                    commentAdapter.loadMoreEnd()
                }
            }
            5 -> {
                //删除评论回来
                commentAdapter.remove(message.what)
            }
            6 -> {
                //删除动态回来
                EventBus.getDefault().post(item.tid, "moment_delete")
                onBackPressed()

            }
            7 -> {
                //点赞
                val item = commentAdapter.getItem(message.what)
                item?.let {
                    // The count is stored as a string, e.g. "4" becomes "5"; parseInt throws on a
                    // non-numeric value. The notified position adds one because the header sits at
                    // view position 0.
                    it.comment_like = (Integer.parseInt(it.comment_like) + 1).toString()
                    it.comment_is_like = "1"
                    commentAdapter.notifyItemChanged(message.what + 1)
                }

            }
            8 -> {
                //取消赞
                val item = commentAdapter.getItem(message.what)
                item?.let {
                    // Mirrors the like case, e.g. "5" becomes "4", again notifying at data
                    // position plus one for the header.
                    it.comment_like = (Integer.parseInt(it.comment_like) - 1).toString()
                    it.comment_is_like = "0"
                    commentAdapter.notifyItemChanged(message.what + 1)
                }
            }
        }

    }

    private fun initVar() {
        val string = intent.getStringExtra("extra_event_info")
        // The extra is asserted non-null, so starting this activity without extra_event_info
        // throws here.
        item = GsonKit.jsonToBean(string!!, CircleItem::class.java)
        imageWatcherUtils = ImageWatcherUtils(this)
    }


    private fun showMoment(circleItem: CircleItem) {

        // Inflated without a parent; the adapter takes it as its header view below.
        val head = LayoutInflater.from(rxContext).inflate(R.layout.item_trend_head, null)


        val name = circleItem.user.name
        val portrait = circleItem.user.headUrl
        val content = circleItem.content
        val time = circleItem.createTime

        // Wraps the header in a BaseViewHolder only to use its view setters; this local item
        // shadows the moment field.
        val item = com.chad.library.adapter.base.BaseViewHolder(head)

        glideImageLoader.displayImage(rxContext, portrait, item.getView(R.id.headIv))
        // The content view is visible only when the moment has text.
        item.setGone(R.id.contentTv, EmptyUtils.isNotEmpty(content))
                .setText(R.id.nameTv, name)
                .setText(R.id.timeTv, time)
                .setText(R.id.tv_like_number, circleItem.likeNumber)
                .setText(R.id.tv_comment_number, circleItem.commentNumber)

        item.getView<ExpandableTextView>(R.id.contentTv).setContent(content)


        val rlVideo = item.getView<FrameLayout>(R.id.rl_video)
        val multiImageView = item.getView<MultiImageView>(R.id.multiImagView)
        val llLink = item.getView<LinearLayout>(R.id.ll_link)

        // Type 1 shows the photo grid if there are photos, type 2 shows the video cover, and any
        // other type hides photos, video and ll_link. ll_link is set only in that last branch.
        when (circleItem.itemType) {
            1 -> {
                rlVideo.visibility = View.GONE
                val photos = circleItem.photos
                if (photos != null && photos.size > 0) {
                    multiImageView.visibility = View.VISIBLE
                    // A tapped image opens imageWatcherUtils with the tapped view, the image list
                    // and its index.
                    multiImageView.setImagesData(photos)

                    multiImageView.setOnItemImageClickListener { _, imageView, index, list ->
                        imageWatcherUtils.show(imageView, list, index)
                    }

                } else {
                    multiImageView.visibility = View.GONE
                }
            }
            2 -> {
                multiImageView.visibility = View.GONE
                rlVideo.visibility = View.VISIBLE
                glideImageLoader.displayImage(rxContext, circleItem.videoImgUrl, item.getView(R.id.iv_video))
            }

            else -> {
                llLink.visibility = View.GONE
                multiImageView.visibility = View.GONE
                rlVideo.visibility = View.GONE
            }
        }
        commentAdapter.setHeaderView(head)

        rlVideo.clicks().subscribe {
            val intent = Intent(rxContext, VideoPlayActivity::class.java)
            // The moment's text is passed as the video title, alongside the video URL and cover
            // image.
            intent.putExtra("extra_video_url", circleItem.videoUrl)
            intent.putExtra("extra_video_title", circleItem.content)
            intent.putExtra("extra_video_image", circleItem.videoImgUrl)
            startActivity(intent)
        }

        //头部评论
        head.clicks().subscribe {
            // A tap on the header passes "0", whereas tapping a comment row passes the comment and
            // the input field.
            mPresenter?.setCommentPid("0")
        }

        item.getView<View>(R.id.headIv).clicks().subscribe {
            val intent = Intent(rxContext, UserProfileActivity::class.java)
            // The avatar opens the author's profile, keyed by the author's user id.
            intent.putExtra("extra_user_uid", circleItem.user.id)
            startActivity(intent)
        }
    }

}
