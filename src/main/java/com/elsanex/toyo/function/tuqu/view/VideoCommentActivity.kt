/*
 * Shows one video's comment thread: the VideoBean passed in the launching intent fills a header,
 * and comments are fetched page by page through ArticlePresenter. The presenter answers through
 * updateView, where the message type decides whether the list is replaced, appended to or
 * reloaded. The page field is the only paging state. initData, loadNextPage and the type 10
 * refresh all read or reset it. onCreate must read videoBean before calling initView and initData,
 * because the header binding and the first request both read it.
 */
package com.elsanex.toyo.function.tuqu.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.tuqu.adapter.VideoCommentAdapter
import com.elsanex.toyo.function.tuqu.bean.VideoBean
import com.elsanex.toyo.function.tuqu.bean.VideoComment
import com.elsanex.toyo.function.tuqu.presenter.ArticlePresenter
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_video_reply.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import com.umeng.pro.GlideImageLoader
import unnamed.resetImage
import java.util.concurrent.TimeUnit

class VideoCommentActivity : BaseSwipeBackActivity<ArticlePresenter>() {

    companion object {

        /**
         * The bean is stored under the key "videoBean", which onCreate reads back and asserts
         * non-null, so callers must launch this screen with that extra present.
         */
        fun start(context: Context, videoBean: VideoBean) {
            val intent = Intent(context, VideoCommentActivity::class.java)
            intent.putExtra("videoBean", videoBean)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: VideoCommentAdapter
    private lateinit var headView: View
    private lateinit var glideImageLoader: GlideImageLoader
    /**
     * One-based page number sent with every comment request. It goes up in loadNextPage and is set
     * back to 1 when a type 10 message arrives.
     */
    private var page = 1
    private lateinit var videoBean: VideoBean

    /**
     * Created in the constructor, so mPresenter is already set by the time onCreate calls
     * initData.
     */
    init {
        mPresenter = ArticlePresenter(this)
    }
    override fun initData() {
        // 加载评论
        mPresenter?.loadComments(videoBean.vid, page)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { this.onBackClicked(it) }
        toolbar_title.text = "视频评论"

        // 初始化 ImageLoader
        glideImageLoader = GlideImageLoader()

        // 初始化列表
        ArmsUtils.configRecycleView(replyList, LinearLayoutManager(this))

        // setHeaderAndEmpty(true) keeps the video header visible while the empty view is shown.
        // setPreLoadNumber(1) asks for the next page once the list is scrolled to within one item
        // of its end.
        adapter = VideoCommentAdapter(mutableListOf())
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener({ loadNextPage() }, replyList)
        adapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClicked(adapter,view,position) }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClicked(adapter,view,position) }
        adapter.setOnItemLongClickListener { adapter, view, position -> onItemLongClicked(adapter,view,position) }

        // 添加 header
        headView = LayoutInflater.from(this).inflate(R.layout.adapter_video_list, null)
        // The header reuses the layout of a video list item. bindHeaderView fills its thumbnail,
        // time and title and hides the views that do not apply here.
        bindHeaderView(headView)
        adapter.addHeaderView(headView)

        // This loading text stays until the first updateView, which always replaces it with the
        // no-replies text before handling the message.
        replyList.adapter = adapter
        // 加载中
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候")

        // 点击事件
        RxView.clicks(tv_reply)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{ this.onReplyButtonClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_reply)
        // This has to run before initView, because bindHeaderView reads the thumbnail, title and
        // time from this bean.
        videoBean = intent.getParcelableExtra<VideoBean>("videoBean")!!

        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无回复")
        // A page with fewer than 10 comments is taken as the last one. With 7 comments,
        // loadMoreEnd(true) stops further paging. With 10, loadMoreComplete lets the next scroll
        // call loadNextPage.
        val list : MutableList<VideoComment>
        when(message.type){
            1 -> {
                list = message.obj as MutableList<VideoComment>
                adapter.setNewData(list)
                if (list.size < 10){
                    adapter.loadMoreEnd(true)
                }else{
                    adapter.loadMoreComplete()
                }
            }
            2 -> {
                list = message.obj as MutableList<VideoComment>
                adapter.addData(list)
                if (list.size < 10){
                    adapter.loadMoreEnd(true)
                }else {
                    adapter.loadMoreComplete()
                }
            }
            // Resetting page to 1 and refetching rebuilds the list through a type 1 message, so
            // later scrolling continues from page 2.
            10 -> {
                page = 1
                mPresenter?.loadComments(videoBean.vid , page)
            }
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * page is incremented before the request, so the first scroll after the initial load asks for
     * page 2.
     */
    private fun loadNextPage(){
        page++
        mPresenter?.loadComments(videoBean.vid , page)
    }

    private fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, i: Int){
        // The lambda's adapter parameter hides the field, so this.adapter is used to get a typed
        // VideoComment. Clicks are ignored when no item exists at the position.
        val bean = this.adapter.getItem(i)
        if(bean != null){
            when(view.id){
                R.id.iv_praise -> {
                    // The praise and delete actions hand the adapter and position to the
                    // presenter, which updates the row itself.
                    mPresenter?.praise(this.adapter , i)
                }
                R.id.new_img -> {
                    UserProfileActivity.start(this,bean.uid)
                }
                R.id.toReply -> {
                    VideoCommentReplyActivity.start(this,bean)
                }
                R.id.tv_del -> {
                    mPresenter?.deleteComment(this.adapter , i)
                }
            }
        }

    }
    private fun onItemClicked(adapter1: BaseQuickAdapter<*, *>?, view: View?, position: Int){
        val bean = adapter.getItem(position)
        if(bean != null){
            VideoCommentReplyActivity.start(this , bean)
        }
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    private fun onItemLongClicked(adapter1: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean{
        val commentItem = adapter.data[position]

        return true
    }

    private fun onReplyButtonClicked(it: Any) {
        // The reply bar slides out while the reply dialog is open, and onReplyDialogDismissed
        // slides it back in. throttleFirst ignores further taps within 1.5 seconds of the first,
        // so only one dialog opens per burst.
        tv_reply.visibility = View.GONE
        tv_reply.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
        mPresenter?.showReplyDialog(videoBean.vid , false, {
            this.onReplyDialogDismissed(it)
        })

    }

    private fun onReplyDialogDismissed(it: DialogInterface?) {
        tv_reply.visibility = View.VISIBLE
        tv_reply.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
    }


    /**
     * 绑定 header view
     */
    private fun bindHeaderView(view: View) {
        // 图片
        val ivThumb = view.findViewById<ImageView>(R.id.iv_thumb)
        ivThumb.resetImage()
        glideImageLoader.load(this, videoBean.videoinfo.videoImg, ivThumb)

        // 播放视频
        val ivPlay = view.findViewById<ImageView>(R.id.iv_play)
        ivPlay.setOnClickListener{ this.onPlayVideoClicked(it) }

        // 时间
        view.findViewById<TextView>(R.id.tv_time).text = videoBean.time

        // 标题
        view.findViewById<TextView>(R.id.tv_title).text = videoBean.title

        // goto
        view.findViewById<TextView>(R.id.tv_goto).visibility = View.GONE
        // 点赞
        view.findViewById<TextView>(R.id.tv_heart).visibility = View.GONE
        // 评论
        view.findViewById<TextView>(R.id.tv_comment).visibility = View.GONE
        // 标签
        view.findViewById<TextView>(R.id.tv_tags).visibility = View.GONE

        view.findViewById<TextView>(R.id.tv_message_number).visibility = View.GONE
    }

    private fun onPlayVideoClicked(view: View){
        // The player gets both the video URL and its thumbnail image.
        val url = videoBean.videoinfo.videoUrl
        VideoPlayActivity.start(this , url , videoBean.videoinfo.videoImg)
    }
}
