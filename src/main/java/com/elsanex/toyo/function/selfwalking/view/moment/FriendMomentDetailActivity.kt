/*
 * Shows one moment that arrives as JSON in the launching intent, with its comment list underneath,
 * and lets the user post, reply to, like and delete comments. onCreate sets the layout and creates
 * the image viewer, then runs initView, which reads the park id, creates the presenter and sets up
 * the toolbar and pull-to-refresh. It then runs initData, which parses the moment, builds the
 * comment adapter, renders the moment as the adapter header, requests the first comment page and
 * wires the listeners. The presenter does the work and reports back through updateView, where
 * message.type picks refresh, append, removal, like, unlike or leaving after deletion. Every
 * presenter call shares parkId and id, so initView has to run before initData.
 */
package com.elsanex.toyo.function.selfwalking.view.moment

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

import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.jakewharton.rxbinding3.view.clicks
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.view.MultiImageView
import com.umeng.pro.FriendMomentPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_moment_detail.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit

import org.simple.eventbus.EventBus

class FriendMomentDetailActivity : BaseSwipeBackActivity<FriendMomentPresenter>() {

    /**
     * One loader instance serves the avatar, the video cover and the link images in the header.
     */
    private val glideImageLoader: GlideImageLoader = GlideImageLoader()
    /**
     * Moment id taken from the parsed CircleItem in initData; it stays empty until then, and the
     * more menu does nothing while it is empty.
     */
    private var id: String = ""
    /**
     * Read from the "park_id" extra, or empty when that extra is absent; it is the first argument
     * of every presenter call.
     */
    private var parkId: String = ""
    private lateinit var commentAdapter: CommentAdapter
    /**
     * Created in onCreate before initView and initData, because onBackPressed and the header's
     * image grid both use it.
     */
    private lateinit var imageWatcherUtils: ImageWatcherUtils


    /**
     * The screen only closes when the image viewer reports it can go back; otherwise the back
     * press is consumed here.
     */
    override fun onBackPressed() {
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }

    }

    override fun initData() {
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        // The moment comes in as JSON under "extra_event_info"; its id becomes the key for all
        // comment requests.
        val circleItem: CircleItem = GsonKit.jsonToBean(intent.getStringExtra("extra_event_info"), CircleItem::class.java)
        id = circleItem.id
        commentAdapter = CommentAdapter(ArrayList())
        // Keeps the header visible alongside the empty view, so the moment still shows when there
        // are no comments.
        commentAdapter.setHeaderAndEmpty(true)
        commentAdapter.openLoadAnimation()
        // Triggers load-more when the list is one item from its end.
        commentAdapter.setPreLoadNumber(1)
        // Passes false here to request the next page, while refresh paths pass true to reload the
        // first page.
        commentAdapter.setOnLoadMoreListener({ mPresenter?.initComment(parkId, id, false) }, rvList)
        rvList.adapter = commentAdapter
        // Placeholder shown until the first page arrives; updateView type 1 replaces it with the
        // "no comments" view. Tapping it hides the keyboard.
        val emptyView = EmptyViewFactory.createEmptyView("正在获取...")
        emptyView.clicks().subscribe {
            KeyboardUtil.hideSoftKeyboard(rxContext)
        }
        commentAdapter.emptyView = emptyView
        // Builds and attaches the header before the first comment request goes out.
        showMoment(circleItem)
        mPresenter?.initComment(parkId, id, true)
        // throttleFirst drops taps within 500 ms of the last accepted one, so a quick double tap
        // submits once. The edit view itself goes to the presenter.
        btnCommit.clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            mPresenter?.commit(parkId, edit_content,id)
            KeyboardUtil.hideSoftKeyboard(rxContext)
        }
        // The header and footer counts of 1 keep the 3 px divider off the single header (the
        // moment) and the single footer position.
        rvList.addItemDecoration(Decoration.builder()
                .headerCount(1)
                .footerCount(1)
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(3)
                .build())
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag moves focus to ll_content and hides the keyboard, so scrolling
                // dismisses input.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ll_content!!.requestFocus()
                    KeyboardUtil.hideSoftKeyboard(this@FriendMomentDetailActivity)
                }
            }
        })
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPresenter?.clickCommentChild(parkId, view, commentAdapter, position)
        }

        // Tapping your own comment opens the presenter's dialog; tapping anyone else's comment
        // sets it as the reply target for the edit box.
        commentAdapter.setOnItemClickListener { adapter, view, position ->
            val data = commentAdapter.getItem(position)
            if (UserManager.getInstance().getUserId() == data?.comment_uid){
                mPresenter?.showDialog(parkId, commentAdapter, position)
            }else{
                mPresenter?.setCommentPid(commentAdapter, position,edit_content)
            }
        }
        // A long press opens the dialog for any comment, and returning true consumes the event.
        commentAdapter.setOnItemLongClickListener { adapter, view, position ->
            mPresenter?.showDialog(parkId,commentAdapter, position)
            true
        }
        // Reuses the toolbar's right icon as a "more" button; showCase is told whether the current
        // user wrote the moment.
        val imageView = findViewById<ImageView>(R.id.tvRight)
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.icon_more)
        imageView.clicks().subscribe {
            if (EmptyUtils.isNotEmpty(id)){
                mPresenter?.showCase(parkId, id,
                        circleItem.user.id == UserManager.getInstance().getUserId(),circleItem.user.id)
            }
        }
    }

    override fun initView() {
        // Read here rather than in initData so it is set before the first comment request.
        parkId = intent.getStringExtra("park_id") ?: ""
        // mPresenter must exist before initData runs, since every listener there calls it.
        mPresenter = FriendMomentPresenter(this)
        findViewById<View>(R.id.toolbar_back).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    onBackPressed()
                }
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = "动态详情"

        // A refresh reloads the first page. A fixed 1500 ms timer on the main thread stops the
        // spinner, however long the response takes.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.initComment(parkId, id, true)
            Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t ->
                        swipeRefreshLayout.isRefreshing = false
                    }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initData look up views through synthetic
        // properties.
        setContentView(R.layout.activity_moment_detail)
        imageWatcherUtils = ImageWatcherUtils(this@FriendMomentDetailActivity)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // Type 0 reloads the first page, the same as a refresh.
            0 -> mPresenter?.initComment(parkId, id, true)
            1 //刷新
            -> {
                val list: MutableList<CommentInfoBean.DataBean> = message.obj as ArrayList<CommentInfoBean.DataBean>
                commentAdapter.setNewData(list)
                // A page with fewer than 10 items is treated as the last one; for example, 7 items
                // ends load-more right away.
                if (list.size < 10) {
                    commentAdapter.loadMoreEnd()
                }
                // Swaps the loading placeholder for the "no comments" view once real data has
                // arrived.
                commentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无评论！")
            }
            2 //加载更多
            -> {
                val list1: MutableList<CommentInfoBean.DataBean> = message.obj as ArrayList<CommentInfoBean.DataBean>
                commentAdapter.addData(list1)
                // Finishes this load-more round first; a short page then marks the end, so 10
                // items keep load-more on while 4 items end it.
                commentAdapter.loadMoreComplete()
                if (list1.size < 10) {
                    commentAdapter.loadMoreEnd()
                }
            }
            5 //删除评论
            -> {
                // message.what is the data index of the removed comment.
                commentAdapter.remove(message.what)
            }
            6 //删除刷新
            -> {
                // Sends the deleted moment's id to subscribers of the "moment_delete" tag, then
                // leaves the screen.
                EventBus.getDefault().post(id, "moment_delete")
                onBackPressed()
            }
            7 //点赞
            -> {
                val data = this.commentAdapter.getItem(message.what)
                if (data != null) {
                    // The like count is stored as a string, so it is parsed, increased and written
                    // back; for example, "4" becomes "5".
                    data.comment_like = (data.comment_like.toInt() + 1).toString()
                    data.comment_is_like = "1"
                    // The header occupies layout position 0, so data index 3 is redrawn at layout
                    // position 4.
                    commentAdapter.notifyItemChanged(message.what + 1)
                }
            }
            8 //取消点赞
            -> {
                val data = this.commentAdapter.getItem(message.what)
                if (data != null) {
                    // Mirrors the like case: "5" becomes "4" and the flag goes back to "0".
                    data.comment_like = (data.comment_like.toInt() - 1).toString()
                    data.comment_is_like = "0"
                    commentAdapter.notifyItemChanged(message.what + 1)
                }
            }
        }
    }

    private fun startCounseling(circleItem: CircleItem) {
        // The moment's link object goes to TopicInfoActivity as JSON under
        // "extra_counseling_info".
        val int = Intent(this@FriendMomentDetailActivity,TopicInfoActivity::class.java)
        int.putExtra("extra_counseling_info", GsonKit.objectToJson(circleItem.link))
        startActivity(int)
    }
    private fun showMoment(data: CircleItem) {
        // The header is inflated here and wrapped in a BaseViewHolder to use its chained setters;
        // it is then filled and set as the adapter header.
        val view: View = LayoutInflater.from(rxContext).inflate(R.layout.item_trend_head,null)
        val name: String = data.user.name
        val userImg: String = data.user.headUrl
        val contentStr: String = data.content
        val createTime: String = data.createTime
        val bcvh: BaseViewHolder = BaseViewHolder(view)
        glideImageLoader.displayImage(rxContext, userImg, bcvh.getView<View>(R.id.headIv) as ImageView)
        // setGone shows the content text only when the content is not empty and removes it
        // otherwise.
        bcvh.setGone(R.id.contentTv,EmptyUtils.isNotEmpty(contentStr))
                .setText(R.id.nameTv, name)
                .setText(R.id.timeTv,createTime)
                .setText(R.id.tv_like_number,data.likeNumber)
                .setText(R.id.tv_comment_number,data.commentNumber)
        bcvh.getView<ExpandableTextView>(R.id.contentTv).setContent(contentStr)
        //显示内容图片
        val rlVideo = bcvh.getView<FrameLayout>(R.id.rl_video)
        val multiImagView = bcvh.getView<MultiImageView>(R.id.multiImagView)
        var llLink = bcvh.getView<LinearLayout>(R.id.ll_link)

        // itemType chooses the media area: 1 shows the image grid, 2 a video cover, 3 an activity
        // link and 4 a topic link; any other value hides all three.
        when (data.itemType) {
            1->{

                rlVideo.visibility = View.GONE

                // A null or empty photo list hides the grid. Tapping an image opens the viewer at
                // that position, with the whole list.
                data.photos.let {
                    if (it != null && it.size > 0) {
                        multiImagView.visibility = View.VISIBLE
                        multiImagView.setImagesData(it)
                        multiImagView.setOnItemImageClickListener { context, imageView, position, list ->
                            imageWatcherUtils.show(imageView, it, position)
                        }
                    } else {
                        multiImagView.visibility = View.GONE
                    }
                }
            }
            // Only the cover image loads here; playback starts from the rlVideo click handler
            // below.
            2->{
                multiImagView.visibility = View.GONE
                rlVideo.visibility = View.VISIBLE
                val videoImgUrl = data.videoImgUrl
                val iv_video = bcvh.getView<ImageView>(R.id.iv_video)
                glideImageLoader.displayImage(rxContext, videoImgUrl, iv_video)
            }
            3 ->{
                llLink.visibility = View.VISIBLE
                multiImagView.visibility = View.GONE
                rlVideo.visibility = View.GONE

                val iv_link_img = bcvh.getView<ImageView>(R.id.iv_link_img)
                val tv_title = bcvh.getView<TextView>(R.id.urlTipTv)

                // The title, the image and the click target are only filled when a link is
                // present.
                if (EmptyUtils.isNotEmpty(data.link)){
                    tv_title.text = data.link.title
                    val url = data.link.img
                    glideImageLoader.displayImage(rxContext, url, iv_link_img)
                    llLink.clicks().subscribe {
                        toActActivity(data.link)
                    }
                }
            }
            4 ->{
                llLink.visibility = View.VISIBLE
                multiImagView.visibility = View.GONE
                rlVideo.visibility = View.GONE

                val iv_link_img = bcvh.getView<ImageView>(R.id.iv_link_img)
                val tv_title = bcvh.getView<TextView>(R.id.urlTipTv)

                // Topic links take their title and image from news_title and list_poster, and open
                // TopicInfoActivity instead of an activity page.
                if (EmptyUtils.isNotEmpty(data.link)){
                    tv_title.text = data.link.news_title
                    val url = data.link.list_poster
                    glideImageLoader.displayImage(rxContext, url, iv_link_img)
                    llLink.clicks().subscribe {
                        startCounseling(data)
                    }
                }
            }
            else ->{
                // Any other type keeps the image, video and link areas all hidden.
                multiImagView.visibility = View.GONE
                rlVideo.visibility = View.GONE
                llLink.visibility = View.GONE
            }

        }
        // The header is attached only after all its views are filled.
        commentAdapter.setHeaderView(view)
        // This listener is attached for every type, but rlVideo is visible only for type 2.
        rlVideo.clicks().subscribe {
            val int = Intent(rxContext, VideoPlayActivity::class.java)
            int.putExtra("extra_video_url",data?.videoUrl)
            int.putExtra("extra_video_title",data.content)
            int.putExtra("extra_video_image",data.videoImgUrl)
            startActivity(int)
        }
        // Tapping the header resets the comment pid to "0".
        view.clicks().subscribe {
            mPresenter?.setCommentPid("0")
        }
        // Tapping the avatar opens the author's profile, passing the author's uid.
        bcvh.getView<View>(R.id.headIv).clicks().subscribe {
            val intent = Intent(rxContext,UserProfileActivity::class.java)
            intent.putExtra("extra_user_uid",data.user.id)
            startActivity(intent)
        }
    }

    /**
     * An actType of 0 opens OldActActivity, and any other value opens MainActActivity; both
     * receive the link as JSON under "extra_event_url".
     */
    private fun toActActivity(actName: HomeItemBean) {
        if (actName.actType == 0){
            val intent = Intent(rxContext, OldActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(actName))
            rxContext?.startActivity(intent)
        } else {
            val intent = Intent(rxContext, MainActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(actName))
            rxContext?.startActivity(intent)
        }
    }
}
