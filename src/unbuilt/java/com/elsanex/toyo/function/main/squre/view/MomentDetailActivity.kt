package com.elsanex.toyo.function.main.squre.view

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
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.elsanex.toyo.function.selfwalking.view.ParkDetailActivity
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.MomentPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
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

class MomentDetailActivity : BaseSwipeBackActivity<MomentPresenter>() {

    private lateinit var commentAdapter: CommentAdapter
    private lateinit var item: CircleItem

    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private val glideImageLoader = GlideImageLoader()
    private var isShowMore = false

    /**
     * Back only leaves the screen when imageWatcherUtils.canBack() returns true; otherwise the
     * press is swallowed.
     */
    override fun onBackPressed() {
        if (imageWatcherUtils.canBack()) {
            super.onBackPressed()
        }
    }
    init {
        mPresenter = MomentPresenter(this)!!
    }


    /**
     * Requires the "extra_event_info" JSON extra; a missing extra throws on the !! below.
     */
    private fun initVar() {
        val json = intent.getStringExtra("extra_event_info")
        //得到传递的参数
        item = GsonKit.jsonToBean(json!!, CircleItem::class.java)
        isShowMore = intent.getBooleanExtra("isShowMore", false)
        imageWatcherUtils = ImageWatcherUtils(this)
    }



    override fun initData() {
        mPresenter?.initComment(item.tid!!, lastId = true)
    }

    override fun initView() {
        // Routed through onBackPressed so the toolbar button follows the same image-viewer check.
        findViewById<FrameLayout>(R.id.toolbar_left_fragment).setOnClickListener { onBackPressed() }
        val toolbarTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        toolbarTitle.text = "动态详情"

        ArmsUtils.apply {
            this.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    mPresenter?.initComment(item.tid!!, lastId = true)
                    // The spinner is stopped after a fixed 1500 ms whether or not the reload has
                    // finished.
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                //更新界面
                                swipeRefreshLayout.isRefreshing = false

                            }
                }
            })

           this.configRecycleView(rvList, LinearLayoutManager(rxContext))
        }
        commentAdapter = CommentAdapter(ArrayList()).apply {
            // Keeps the moment header visible even while the comment list is empty.
            this.setHeaderAndEmpty(true)
            openLoadAnimation()
            // Load-more fires when the list is within 1 item of its end.
            this.setPreLoadNumber(1)
            this.setOnLoadMoreListener({
                mPresenter?.initComment(item.tid!!, lastId = false)
            }, rvList)
        }
        rvList.adapter = commentAdapter
        val emptyView = EmptyViewFactory.createEmptyView("正在获取...")
        emptyView.setOnClickListener { KeyboardUtil.hideSoftKeyboard(rxContext) }
        commentAdapter.apply {
            this.emptyView = emptyView
        }

        // Must follow the adapter assignment, because showMoment sets the header on
        // commentAdapter.
        showMoment(item)

        //提交评论
        RxView.clicks(btnCommit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe {
                    mPresenter?.commit(edit_content, btnCommit, item.tid!!)
                    KeyboardUtil.hideSoftKeyboard(rxContext)
                }
        // The header count matches the single header view set in showMoment.
        val divider = Decoration
                .builder()
                .headerCount(1)//Header的数目
                .footerCount(1)//footer的数目
                .color(ContextCompat.getColor(rxContext, R.color.line_color))//修改分割线的颜色
                .height(3)//修改分割线的高度
                .build()
        rvList.addItemDecoration(divider)


        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging the list moves focus off the input and closes the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ll_content.requestFocus()
                    KeyboardUtil.hideSoftKeyboard(this@MomentDetailActivity)
                }
            }
        })
        val moments_iv = findViewById<ImageView>(R.id.iv_right_fragment)
        commentAdapter.apply {
            this.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    mPresenter?.clickCommentChild(view, commentAdapter, position)
                }

            })
            this.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // Tapping one's own comment asks to delete it; tapping someone else's starts a
                    // reply.
                    val item = commentAdapter.getItem(position)
                    if (UserManager.getInstance().uid == item?.comment_uid) {
                        mPresenter?.confirmDeleteComment(commentAdapter, position)
                    } else {
                        mPresenter?.replyToComment(commentAdapter, position, edit_content)
                    }
                }
            })

            this.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener{
                override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
                    mPresenter?.confirmDeleteComment(commentAdapter, position)
                    // Returning true consumes the long press so no click follows it.
                    return true
                }
            })
        }

        // The more button stays hidden unless the caller passed isShowMore = true.
        if (isShowMore) {
            moments_iv.visibility = View.VISIBLE
        }
        moments_iv.setImageResource(R.drawable.icon_more)

        RxView.clicks(moments_iv).subscribe{
            if (EmptyUtils.isNotEmpty(this.item.tid)) {
                // The second argument tells the presenter whether the current user owns this
                // moment.
                mPresenter?.showCase(item.tid, item.user.id == UserManager.getInstance().uid, item.user.id)
            }
        }


    }

    /**
     * Order matters: initView reads item and imageWatcherUtils set by initVar, and initData needs
     * commentAdapter created by initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        initVar()
        initView()
        initData()
    }



    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> { //重新加载评论
                mPresenter?.initComment(item.tid!!, lastId = true)
            }
            1 -> { //初始化cmd
                val tips = message.obj as ArrayList<CommentInfoBean.DataBean>
                commentAdapter.apply {
                    this.setNewData(tips)
                    // A page of fewer than 10 comments is taken as the last page, so load-more
                    // stops.
                    if (tips.size < 10) {
                        this.loadMoreEnd()
                    }
                    // Replaces the initial "loading" empty view, so an empty result now shows "no
                    // comments" instead.
                    this.emptyView = EmptyViewFactory.createEmptyView("暂无评论")
                }
            }
            2 ->{ //拉取更多评论
                val tips = message.obj as ArrayList<CommentInfoBean.DataBean>
                commentAdapter.apply {
                    this.addData(tips)
                    this.loadMoreComplete()
                    if (tips.size < 10) {
                        this.loadMoreEnd()
                    }
                }
            }

            5 -> { //删除评论
                commentAdapter.apply {
                    // message.what is the index into the adapter's data list, not counting the
                    // header.
                    remove(message.what)
                }
            }
            6 -> { //删除动态
                // Other screens receive the deleted tid under the "moment_delete" tag before this
                // one closes.
                EventBus.getDefault().post(item.tid, "moment_delete")
                onBackPressed()
            }
            7 ->{//点赞评论
                val item = commentAdapter.getItem(message.what)
                if (item != null) {
                    var likeNumber = item.comment_like
                    // The like count is stored as text and round-trips through Int, so "12"
                    // becomes "13".
                    item.comment_like = (likeNumber.toInt() + 1).toString()
                    item.comment_is_like = "1"
                    // Adds 1 for the header view, so data index 3 is adapter position 4.
                    commentAdapter.notifyItemChanged(message.what+1)
                }
            }

            8 ->{//删除点赞
                val item = commentAdapter.getItem(message.what)
                if (item != null) {
                    var likeNumber = item.comment_like
                    item.comment_like = (likeNumber.toInt() - 1).toString()
                    item.comment_is_like = "0"
                    commentAdapter.notifyItemChanged(message.what+1)
                }
            }
        }
    }


    private fun startCounseling(item: CircleItem) {
        val intent = Intent(this@MomentDetailActivity, TopicInfoActivity::class.java)
        // The link and its title are both passed as JSON strings.
        intent.putExtra("extra_counseling_info", GsonKit.objectToJson(item.link))
        intent.putExtra("extra_counseling_info_title", GsonKit.objectToJson(item.getLinkTitle()))
        startActivity(intent)
    }


    /**
     * Builds the moment header: itemType 1 shows photos, 2 a video cover, 3 to 5 a link card, and
     * any other type hides all three.
     */
    private fun showMoment(circleItem: CircleItem) {
        //导入布局
        val headView = LayoutInflater.from(rxContext).inflate(R.layout.item_trend_head, null)
        val name = circleItem.user.name
        val content = circleItem.content
        val createTime = circleItem.createTime
        val headUrl = circleItem.user.headUrl
        //获取可重用的view
        val holder = BaseViewHolder(headView)
        val headIv = holder.getView<View>(R.id.headIv)
        glideImageLoader.loadImage(rxContext, headUrl, headIv as ImageView)
        // Hides the content text when the moment has no content.
        holder.setGone(R.id.contentTv, EmptyUtils.isNotEmpty(content))
            .setText( R.id.nameTv, name)
            .setText( R.id.contentTv, content)
            .setText( R.id.timeTv, createTime)
            .setText( R.id.tv_like_number, circleItem.likeNumber)
            .setText( R.id.tv_comment_number, circleItem.commentNumber)

        val rl_root_view = holder.getView<FrameLayout>(R.id.rl_video)
        val multiImagView = holder.getView<MultiImageView>(R.id.multiImagView)
        val ll_link = holder.getView<LinearLayout>(R.id.ll_link)
        when (circleItem.itemType) {
            1 -> { //图片
                rl_root_view.visibility = View.GONE
                // Null or empty photo lists hide the image grid.
                if (circleItem.photos != null && circleItem.photos!!.size > 0) {
                    multiImagView.visibility = (View.VISIBLE)
                    multiImagView.setImagesData(circleItem.photos)
                    multiImagView.setOnItemImageClickListener(object : MultiImageView.ImageItemClickListener<String> {
                        override fun onItemImageClick(context: Context, view: ImageView, index: Int, list: List<String>) {
                            imageWatcherUtils.show(view, list, index)
                        }
                    })
                }else{
                    multiImagView.visibility = (View.GONE)
                }
            }
            2 -> {//视频
                multiImagView.visibility = (View.GONE)
                rl_root_view.visibility = (View.VISIBLE)
                val frame_content = holder.getView<FrameLayout>(R.id.frame_content)
                val iv_video = holder.getView<ImageView>(R.id.iv_video)
                iv_video.scaleType = ImageView.ScaleType.FIT_XY
                // 只有知道视频尺寸时才按比例调整封面大小
                if (null != circleItem.imgSize && 0 != circleItem.imgSize!!.width && 0 != circleItem.imgSize!!.height) {
                    // Runs after layout, because frame_content.width is still 0 before the view
                    // has been measured.
                    frame_content.post {
                        var width = circleItem.imgSize!!.width
                        var height = circleItem.imgSize!!.height
                        var videoViewWidth = 0
                        var videoViewHeight = 0

                        // With a 1000px frame, a 400x1500 video (taller than 3:1) gives 500x833, a
                        // 1920x1080 video gives 750x562, and a 720x1280 video keeps its ratio at
                        // 500x888.
                        videoViewWidth = if (height > width * 3) {
                            frame_content.width / 2
                        } else if (height < width) {
                            frame_content.width * 3 / 4
                        } else {
                            frame_content.width / 2
                        }
                        videoViewHeight = if (height > width * 3) {
                            videoViewWidth * 5 / 3
                        } else if (height < width) {
                            videoViewWidth * 3 / 4
                        } else {
                            height * videoViewWidth / width
                        }
                        iv_video.layoutParams = FrameLayout.LayoutParams(videoViewWidth,videoViewHeight)
                    }
                }
                glideImageLoader.loadImage(rxContext, circleItem.videoImgUrl, iv_video)
            }
            3, 4, 5 -> {
                ll_link.visibility = View.VISIBLE
                multiImagView.visibility = (View.GONE)
                rl_root_view.visibility = (View.GONE)
                val iv_link_img = holder.getView<ImageView>(R.id.iv_link_img)
                val tv_link_title = holder.getView<TextView>(R.id.urlTipTv)
                // Without a link the card stays visible but gets no title, image or click handler.
                if (EmptyUtils.isNotEmpty(circleItem.link)) {
                    when(circleItem.itemType){
                        3 -> {
                            tv_link_title.text = circleItem.link!!.title
                            val img = circleItem.link!!.img
                            glideImageLoader.loadImage(rxContext, img, iv_link_img)
                            RxView.clicks(ll_link).subscribe {
                                val item = circleItem.link!!
                                toActActivity(link = item)
                            }
                        }
                        4 -> {
                            tv_link_title.text = circleItem.link!!.news_title
                            val listPoster = circleItem.link!!.list_poster
                            glideImageLoader.loadImage(rxContext, listPoster, iv_link_img)
                            RxView.clicks(ll_link).subscribe {
                                startCounseling(circleItem)
                            }

                        }
                        5 -> {
                            tv_link_title.text = circleItem.link!!.title
                            val listPoster = circleItem.link!!.list_poster
                            glideImageLoader.loadImage(rxContext, listPoster, iv_link_img)
                            RxView.clicks(ll_link).subscribe {
                                // Fields the link does not carry are filled with empty values;
                                // park_id, title, park_img and url must be non-null or the tap
                                // throws.
                                val park = CityPark(
                                    "", "", ArrayList(), circleItem.link!!.park_id!!,
                                    circleItem.link!!.title!!, "", "", circleItem.link!!.park_img!!, 0f, circleItem.link!!.url!!
                                )
                                startParkDetail(park!!)
                            }
                        }
                    }
                }
            }

            else -> {
                ll_link.visibility = View.GONE
                multiImagView.visibility = (View.GONE)
                rl_root_view.visibility = (View.GONE)
            }
        }
        commentAdapter.setHeaderView(headView)

        // Subscribed for every item type, but only reachable when the video frame is visible.
        RxView.clicks(rl_root_view).subscribe {
            //跳转到视频播放界面
            val intent = Intent(rxContext, VideoPlayActivity::class.java)
            intent.putExtra("extra_video_url", circleItem.videoUrl)
            intent.putExtra("extra_video_title", circleItem.content)
            intent.putExtra("extra_video_image", circleItem.videoImgUrl)
            startActivity(intent)
        }

        RxView.clicks(headView).subscribe {
            //处理回复动态评论
            mPresenter?.setCommentPid("0")
        }

        RxView.clicks(headIv).subscribe{
            //相应点击打开相应的用户主页
            val intent = Intent(rxContext, UserProfileActivity::class.java)
            intent.putExtra("extra_user_uid", circleItem.user.id)
            startActivity(intent)
        }

    }

    /**
     * actType 0 opens OldActActivity, any other value MainActActivity; both get the link as JSON
     * under "extra_event_url".
     */
    private fun toActActivity(link : HomeItemBean) {
        if (link.actType==0) {
            val intent = Intent(rxContext, OldActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(link))
            rxContext.startActivity(intent)
        } else {
            val intent = Intent(rxContext, MainActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(link))
            rxContext.startActivity(intent)
        }
    }


    private fun startParkDetail(park: CityPark) {
        val intent = Intent(rxContext, ParkDetailActivity::class.java)
        intent.putExtra("city_park", park)
        startActivity(intent)
    }



}
