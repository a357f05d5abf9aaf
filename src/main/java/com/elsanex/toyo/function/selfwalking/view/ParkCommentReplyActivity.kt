/*
 * Shows one park comment as a fixed header with a paged list of its replies below, where users can
 * reply, tap reply items and long-press to report them. initData parses the comment from the
 * launching intent, fills the header and asks the presenter for the first page. The presenter
 * sends pages back through updateView: type 1 replaces the list and type 2 appends to it. The
 * adapter's load-more listener requests each next page, and every reply request uses the commentId
 * read in initData.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import com.elsanex.toyo.function.selfwalking.presenter.ParkDetailPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_comment_reply.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class ParkCommentReplyActivity : BaseSwipeBackActivity<ParkDetailPresenter>() {
    private lateinit var glideImageLoader : GlideImageLoader
    private lateinit var commentReplyAdapter: CommentReplyAdapter
    /**
     * Assigned in initData, which onCreate runs right after initView, before any click or scroll
     * can reach the listeners that read it.
     */
    private lateinit var commentId:String

    override fun initData() {
        mPresenter = ParkDetailPresenter(this)
        // The extra holds a NormalComment as JSON, and the header and every reply request depend
        // on its comment_id.
        val json = intent.getStringExtra("extra_counseling_comment_info")
        val comment = GsonKit.jsonToBean(json, NormalComment::class.java)
        commentId = comment.comment_id
        setHeadView(comment)
        // The true flag asks for the first page, which comes back as a type 1 message in
        // updateView.
        mPresenter?.loadReplyList(commentId,true)
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(R.id.toolbar_left_btn))
            .subscribe(object : Consumer<Any> {
                override fun accept(obj: Any) {
                    onBackPressed()
                }

            })
        val mTitle: TextView = findViewById<View>(me.valmetor.base.R.id.toolbar_title) as TextView
        mTitle.text = ""
        /** 获取图片加载实现类  */
        glideImageLoader = GlideImageLoader()

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        commentReplyAdapter = CommentReplyAdapter(arrayListOf())
        // Lets the header and the empty view show together, so an empty reply list still shows the
        // comment.
        commentReplyAdapter.setHeaderAndEmpty(true)
        // Load-more is requested once the list is scrolled to within one item of its end.
        commentReplyAdapter.setPreLoadNumber(1)
        commentReplyAdapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // The false flag asks for the next page, which is appended by the type 2 branch of
                // updateView.
                mPresenter?.loadReplyList(commentId, false)
            }

        },rvList)
        commentReplyAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Item actions run only for a logged-in user, because checkLogin must pass first.
                if (UserManager.getInstance().checkLogin(rxContext)) {
                    mPresenter?.onReplyItemChildClick(view, commentReplyAdapter, i)
                }
            }

        })
        commentReplyAdapter.setOnItemLongClickListener(object :BaseQuickAdapter.OnItemLongClickListener{
            override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int): Boolean {
                // The cast relies on updateView filling the adapter only with MsgBean lists.
                val data = commentReplyAdapter.data[i] as EventReplyBean.MsgBean
                ReportPopup.show("park_reply",data.uid,data.comment_id,rxContext)
                return true
            }

        })
        rvList.adapter = commentReplyAdapter

        commentReplyAdapter.emptyView = EmptyViewFactory.createEmptyView("")

        // Taps within 1500 ms of an accepted tap are dropped, so the popup cannot open twice.
        RxView.clicks(tv_reply1).throttleFirst(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(obj: Any) {
                    if (UserManager.getInstance().checkLogin(rxContext)) {
                        // The reply bar slides out while the popup is open, and the popup's
                        // dismiss listener slides it back in.
                        tv_reply1.visibility = View.GONE
                        tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                        mPresenter?.showReplyPopup(commentId,object : BasePopupWindow.OnDismissListener(){
                            override fun onDismiss() {
                                tv_reply1.visibility = View.VISIBLE
                                tv_reply1.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                            }

                        })
                    }
                }

            })
    }

    /**
     * setContentView must come first so the synthetic views exist. initView must run before
     * initData because setHeadView uses glideImageLoader, which initView creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_reply)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any message type other than 1 or 2 is left to the base class.
        when(message.type){
            1->{
                //刷新评论列表
                val datas:MutableList<EventReplyBean.MsgBean> = message.obj as MutableList<EventReplyBean.MsgBean>
                commentReplyAdapter.setNewData(datas)
                commentReplyAdapter.loadMoreComplete()
                // A page is assumed to hold 10 replies. A shorter page, say 7, marks the end of
                // loading, and the true argument hides the load-more footer.
                if(datas.size<10)commentReplyAdapter.loadMoreEnd(true)
            }
            2->{
                //加载更多
                val datas:MutableList<EventReplyBean.MsgBean> = message.obj as MutableList<EventReplyBean.MsgBean>
                commentReplyAdapter.addData(datas)
                commentReplyAdapter.loadMoreComplete()
                if(datas.size<10)commentReplyAdapter.loadMoreEnd(true)
            }
            else->{
            }
        }
    }

    /**
     * Wraps the header layout in a BaseViewHolder only to reuse its chained setters.
     */
    private fun setHeadView(comment:NormalComment){
        val newParent = findViewById<View>(R.id.event_comment_new)
        newParent.setVisibility(View.VISIBLE)
        val mNewHolder = BaseViewHolder(newParent)
        mNewHolder.setText(R.id.new_name, comment.username)
            .setText(R.id.new_content, comment.content)
            .setText(R.id.new_time, comment.addtime)
            .setGone(R.id.tv_del, false)
            .setImageResource(R.id.iv_praise, if ("1" == comment.userIsLike) R.drawable.ic_action_like_red else R.drawable.ic_action_like_black)
        val newImg = mNewHolder.getView(R.id.new_img) as ImageView
        val line = View(rxContext)
        val linreParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(Utils.getApp(), 0.5f))
        line.layoutParams = linreParams
        line.setBackgroundResource(R.color.whiteSmoke)
        glideImageLoader.displayImage(rxContext,comment.avatar, newImg)
    }
}
