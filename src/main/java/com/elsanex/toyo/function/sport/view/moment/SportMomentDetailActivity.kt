/*
 * Shows one moment, parsed from JSON in the launching intent, as the header of a comment list, and
 * lets the user page, refresh, reply to, like and delete its comments. onCreate runs initVar,
 * initView and initData in that order: initVar fills the lateinit fields, initView builds the
 * adapter and header, and initData asks the presenter for the first page. Results come back
 * through updateView as numbered message types, and each one changes commentAdapter. The item,
 * commentAdapter and imageWatcherUtils fields are shared by all of these steps.
 */
package com.elsanex.toyo.function.sport.view.moment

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.view.MultiImageView
import io.reactivex.Observable
import com.umeng.pro.MomentPresenter2
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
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

class SportMomentDetailActivity: BaseSwipeBackActivity<MomentPresenter2>(){

    init {
        // The init block runs at construction, so mPresenter is set before onCreate and every
        // later call can reach it.
        mPresenter = MomentPresenter2(this)
    }

    /**
     * Set in initVar. Reading it before then throws UninitializedPropertyAccessException, which is
     * why initVar must run before initView and initData.
     */
    private lateinit var item: CircleItem
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private val glideImageLoader = GlideImageLoader()

    override fun initData() {
        // Passing true asks for the first page. Load-more passes false.
        mPresenter?.getMomentComment(item.tid,true)
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar).setOnClickListener { onBackPressed() }
        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        title.text = "动态详情"
        // The refresh asks for the first page again. The spinner is cleared 1500 ms later whether
        // or not the request has answered.
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.getMomentComment(item.tid,true)
            // stop the refresh indicator after a short delay
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { swipeRefreshLayout.isRefreshing = false }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        commentAdapter = CommentAdapter(java.util.ArrayList<CommentInfoBean.DataBean>())
        commentAdapter.setHeaderAndEmpty(true)
        commentAdapter.openLoadAnimation()
        // The load-more listener fires once the list scrolls to within one row of its end.
        commentAdapter.setPreLoadNumber(1)
        commentAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getMomentComment(item.tid,false)
        },rvList)
        rvList.adapter = commentAdapter
        // This placeholder is shown until the first page arrives. Tapping it hides the soft
        // keyboard.
        val view = EmptyViewFactory.createEmptyView("正在获取...")
        view.setOnClickListener {
            KeyboardUtil.hideSoftKeyboard(rxContext)
        }
        commentAdapter.setEmptyView(view)
        // This call must come after commentAdapter is assigned, because showMoment calls
        // setHeaderView on it.
        showMoment(item)
        // One header and one footer are declared here, matching the moment header and the
        // adapter's load-more row.
        rvList.addItemDecoration(Decoration
                .builder()
                .headerCount(1)
                .footerCount(1)
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(3)
                .build())
        commentAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            mPresenter?.clickCommentChild(view,commentAdapter,position)
        }
        // A tap on your own comment offers deletion. A tap on someone else's hands the comment and
        // input field to setCommentPid.
        commentAdapter.setOnItemClickListener { adapter, view, position ->
            val item = commentAdapter.getItem(position)!!
            // own comments can be deleted, others can be replied to
            if (UserManager.getInstance().uid ==  item.comment_uid){
                mPresenter?.showDelCommentDialog(item,position)
            }else{
                mPresenter?.setCommentPid(item,edit_content)
            }
        }
        // Returning true consumes the long press. Long presses on other users' comments do
        // nothing.
        commentAdapter.setOnItemLongClickListener{ adapter, view, position ->
            val item = commentAdapter.getItem(position)!!
            if (UserManager.getInstance().uid ==  item.comment_uid){
                mPresenter?.showDelCommentDialog(item,position)
            }
            true
        }
        // throttleFirst drops taps within 1000 ms of an accepted one. bindToLifecycle ends the
        // subscription with the activity.
        RxView.clicks(btnCommit).throttleFirst(1000,TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe {
                    mPresenter?.commitComment(edit_content,item.tid)
                    KeyboardUtil.hideSoftKeyboard(rxContext)
                }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only when canBack returns true. The same check also gates the
        // exit after a moment is deleted (type 6).
        if (imageWatcherUtils.canBack()){
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView because initView reads its views.
        setContentView(R.layout.activity_moment_detail)
        initVar()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // reload the comments
            0 -> {
                mPresenter?.getMomentComment(item.tid,true)
            }
            // next page of comments
            2 -> {
                // The cast is unchecked, so the presenter must send an ArrayList of
                // CommentInfoBean.DataBean for this type.
                val list = message.obj as java.util.ArrayList<CommentInfoBean.DataBean>
                commentAdapter.addData(list)
                commentAdapter.loadMoreComplete()
                // Fewer than 10 rows means no further page. For example, 7 rows ends paging, while
                // exactly 10 allows one more request.
                if (list.size < 10){
                    commentAdapter.loadMoreEnd()
                }
            }
            // comment deleted
            5 ->{
                // message.what is the data index of the removed comment.
                commentAdapter.remove(message.what)
            }
            // first page of comments
            1 -> {
                val list = message.obj as java.util.ArrayList<CommentInfoBean.DataBean>
                commentAdapter.setNewData(list)
                if (list.size < 10){
                    commentAdapter.loadMoreEnd()
                }
                // The placeholder is replaced only after the first page, so an empty list now
                // shows the no-comments text.
                commentAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无评论"))
            }
            // comment liked; the header view shifts adapter positions by one
            7 -> {
                val item = commentAdapter.getItem(message.what)
                item?.let {
                    // comment_like is stored as a string, so it is parsed, changed and written
                    // back: "3" becomes "4".
                    it.comment_like = (it.comment_like.toInt()+1).toString()
                    it.comment_is_like = "1"
                    commentAdapter.notifyItemChanged(message.what+1)
                }
            }
            // comment like cancelled
            8 -> {
                val item = commentAdapter.getItem(message.what)
                item?.let {
                    // The same index rule applies: message.what 2 refreshes adapter row 3, because
                    // the header occupies row 0.
                    it.comment_like = (it.comment_like.toInt()-1).toString()
                    it.comment_is_like = "0"
                    commentAdapter.notifyItemChanged(message.what + 1)
                }
            }
            // moment deleted
            6 ->{
                // tid is posted under the "moment_delete" tag so that subscribers elsewhere can
                // drop the moment.
                EventBus.getDefault().post(item.tid,"moment_delete")
                onBackPressed()
            }
        }
    }

    private fun initVar(){
        // The extra must be present, or !! throws before the activity shows anything.
        val stringExtra = this.intent.getStringExtra("extra_event_info")!!
        item = GsonKit.jsonToBean(stringExtra, CircleItem::class.java)
        imageWatcherUtils = ImageWatcherUtils(this)
    }

    private fun showMoment(item: CircleItem){
        // The view is inflated without a parent because setHeaderView attaches it later.
        val headLayout = LayoutInflater.from(rxContext).inflate(R.layout.item_trend_head, null)
        val name = item.user.name
        val headUrl = item.user.headUrl
        val content = item.content
        val createTime = item.createTime
        val holder = BaseViewHolder(headLayout)
        glideImageLoader.displayImage(rxContext, headUrl, holder.getView<View>(R.id.headIv) as ImageView)
        // BaseViewHolder.setGone shows contentTv only when content is non-empty.
        holder.setGone(R.id.contentTv, EmptyUtils.isNotEmpty(content))
                .setText(R.id.nameTv, name)
                .setText(R.id.timeTv, createTime)
                .setText(R.id.tv_like_number,item.likeNumber)
                .setText(R.id.tv_comment_number, item.commentNumber)
        (holder.getView<View>(R.id.contentTv) as ExpandableTextView).setContent(content)
        val rlVideoLayout = holder.getView<FrameLayout>(R.id.rl_video)
        val multiImageView: MultiImageView = holder.getView(R.id.multiImagView)
        val linkLayout:LinearLayout  = holder.getView(R.id.ll_link)
        // 1: images, 2: video, anything else shows text only
        when (item.itemType) {
            1 ->{
                rlVideoLayout.visibility = View.GONE
                val photos = item.photos
                // A null or empty photo list hides the grid instead of showing it empty.
                if (photos != null && photos.size > 0) {
                    multiImageView.visibility = View.VISIBLE
                    multiImageView.setImagesData(photos)

                    // The image watcher opens on the tapped thumbnail, using index into the same
                    // photos list.
                    multiImageView.setOnItemImageClickListener(
                            MultiImageView.ImageItemClickListener<String> { _, imageView, index, _ ->
                                imageWatcherUtils.showPic(imageView, photos, index)
                            })
                } else {
                    multiImageView.visibility = View.GONE
                }
            }
            2 ->{
                multiImageView.visibility = View.GONE
                rlVideoLayout.visibility = View.VISIBLE
                glideImageLoader.displayImage(rxContext, item.videoImgUrl,  holder.getView(R.id.iv_video))
            }
            else ->{
                linkLayout.visibility = View.GONE
                multiImageView.visibility = View.GONE
                rlVideoLayout.visibility = View.GONE
            }
        }

        commentAdapter.setHeaderView(headLayout)
        // This listener is registered whatever the item type, but rlVideoLayout is visible only
        // when itemType is 2.
        RxView.clicks(rlVideoLayout).subscribe {
            val intent = Intent(rxContext, VideoPlayActivity::class.java)
            intent.putExtra("extra_video_url",item.videoUrl)
            intent.putExtra("extra_video_title",item.content)
            intent.putExtra("extra_video_image",item.videoImgUrl)
            startActivity(intent)
        }
        // Tapping anywhere on the header passes "0" to setPid. Tapping a comment goes to
        // setCommentPid instead.
        RxView.clicks(headLayout).subscribe {
            mPresenter?.setPid("0")
        }
        // The avatar has its own listener, so it opens the author's profile by user id.
        RxView.clicks(holder.getView<View>(R.id.headIv)).subscribe {
            val intent = Intent(rxContext, UserProfileActivity::class.java)
            intent.putExtra("extra_user_uid",item.user.id)
            startActivity(intent)
        }
    }


}
