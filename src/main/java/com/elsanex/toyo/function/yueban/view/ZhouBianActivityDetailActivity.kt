/*
 * Shows one event's detail screen: poster, intro, member avatars, an apply button and a paged
 * comment list where users can like, reply, report and post comments with one image or video. The
 * event bean arrives as the intent extra "bean" in initVar, which must run before initView and
 * initData because both read it. initData asks the presenter for the detail and for comment page
 * 1, and every reply comes back through updateView(BaseMessage), which dispatches on the message
 * type. Posting is split into steps: the comment dialog opens, a picked file lands in mediaPath
 * via onActivityResult, and the "comment_post" EventBus event sends the text together with that
 * path.
 */
package com.elsanex.toyo.function.yueban.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.UsersActivity
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.view.ActDetailActivity
import com.elsanex.toyo.function.event.view.CustomActApplyActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.yueban.adapter.ZhouBianActivityMemberAdapter
import com.elsanex.toyo.function.yueban.bean.Event
import com.elsanex.toyo.function.yueban.bean.YuebanAct
import com.elsanex.toyo.function.yueban.bean.ZhouBianActivity
import com.elsanex.toyo.function.yueban.bean.ZhouBianDetail
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.CommentDialogFragment
import com.umeng.pro.CommentPostEvent
import com.umeng.pro.CommentShieldPopup
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.ShowMediaEvent
import com.umeng.pro.YuebanPresenter
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_zhoubian_activity_detail.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class ZhouBianActivityDetailActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    /**
     * Read from the intent in initVar; if the extra is missing it stays null and every action
     * guarded by let silently does nothing.
     */
    private var zhouBianActivity: ZhouBianActivity? = null
    /**
     * The lateinit adapters and the image watcher are assigned in initView, so updateView and
     * onBackPressed must not run before it.
     */
    private lateinit var memberAdapter:ZhouBianActivityMemberAdapter
    private lateinit var normalCommentAdapter:CommentAdapter
    private var commentDialog: CommentDialogFragment? = null
    private lateinit var imageWatcherUtils: ImageWatcherUtils


    private val glideImageLoader = GlideImageLoader()
    /**
     * Comment page number, starting at 1: load-more increments it, a successful post (type 99)
     * resets it, and updateView type 1 uses it to choose between replacing and appending rows.
     */
    private var page = 1
    /**
     * Local path of the image or video attached to the comment being written; filled in
     * onActivityResult, cleared each time a dialog opens, and sent by onPostNormalCommentEvent.
     */
    private var mediaPath = ""

    /**
     * Runs during construction, before onCreate, so the presenter already exists when the base
     * class's onCreate runs.
     */
    init {
        mPresenter = YuebanPresenter(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhoubian_activity_detail)
        initVar()
        initView()
        initData()
    }

    override fun initData() {
        zhouBianActivity?.let {
            // The detail request and the first comment request are sent together; their replies
            // arrive independently as updateView types 0 and 1.
            mPresenter?.getZhouBianActivityDetail(it.event_id)
            initComment(it.event_id, page)
        }
    }

    override fun initView() {
        toolbar_title.text = "活动详情"
        toolbar_back.setOnClickListener {
            onBackPressed()
        }

        imageWatcherUtils = ImageWatcherUtils(this)
        memberAdapter = ZhouBianActivityMemberAdapter()
        rvMembers.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        rvMembers.adapter = memberAdapter
        // Opens the member list for this event, keyed by event_id, with the business type 4 that
        // UsersActivity receives.
        clMember.setOnClickListener {
           zhouBianActivity?.let{
               val intent = Intent(this, UsersActivity::class.java)
               intent.putExtra("extra_id",it.event_id)
               intent.putExtra("extra_title","活动成员列表")
               intent.putExtra("extra_business_type",4)
               startActivity(intent)
           }
        }

        ArmsUtils.configRecycleView(rvComments, LinearLayoutManager(this))
        normalCommentAdapter = CommentAdapter(ArrayList())
        normalCommentAdapter.openLoadAnimation()
        // Increments page before requesting, so the request for the next page carries the new
        // number.
        normalCommentAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            zhouBianActivity?.let {
                initComment(it.event_id, page)
            }
        }, rvComments)
        // Child-view clicks are only forwarded to the presenter after the account check passes.
        normalCommentAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.onClick(view, normalCommentAdapter, position)
            }
        }
        // Returning true consumes the long press; the popup is offered only when the comment
        // belongs to someone other than the current user and the account check passes.
        normalCommentAdapter.setOnItemLongClickListener { _, _, position: Int ->
            val bean = normalCommentAdapter.data[position] as NormalComment
            // own comments cannot be shielded or reported
            if (bean.uid != UserManager.getInstance().uid &&
                    UserManager.getInstance().accountVerify(rxContext)) {
                val popup = CommentShieldPopup(this,
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                popup.setData(mPresenter)
                popup.setUid(bean.uid)
                popup.setId(bean.comment_id)
                popup.setType("comment")
                popup.setPosition(position)
                popup.showPopupWindow()
                popup.isFocusable = true
            }
            true
        }
        normalCommentAdapter.setOnItemClickListener { _, _, position: Int ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                mPresenter?.toReply((normalCommentAdapter.data[position] as NormalComment).comment_id)
            }
        }
        // Loading placeholder shown until the first reply; updateView replaces it with the "no
        // comments" text on any reply.
        normalCommentAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候")
        rvComments.adapter = normalCommentAdapter
        // Draws a 2-pixel line between comment rows in the shared line colour.
        rvComments.addItemDecoration(Decoration.builder()
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2)
                .build()
        )

         tvLookDetail.setOnClickListener {
             zhouBianActivity?.let {
                 // ActDetailActivity receives a HomeItemBean with only url, title, img and eventid
                 // set, serialised to JSON under "extra_data".
                 val intent = Intent(this,ActDetailActivity::class.java)
                 val realBean = HomeItemBean()
                 realBean.url = it.url
                 realBean.title = it.title
                 realBean.img = it.img
                 realBean.eventid = it.event_id
                 intent.putExtra("extra_data", GsonKit.objectToJson(realBean))
                 startActivity(intent)
             }
         }

        tvApply.setOnClickListener {
            if (UserManager.getInstance().accountVerify(rxContext)){
                zhouBianActivity?.let {
                    // String flags become booleans by comparison with "1": need_sfz "1" gives
                    // true, while "0", "" or any other value gives false.
                    val intent = Intent(this, CustomActApplyActivity::class.java)
                    intent.putExtra("nid", it.event_id)
                    intent.putExtra("price", it.price)
                    intent.putExtra("need_id_card", it.need_sfz == "1")
                    intent.putExtra("pay_token", it.gold_pay == "1")
                    intent.putExtra("title", it.title)
                    intent.putExtra("is_love_act", false)
                    intent.putExtra("extra_event_type", it.from_type )
                    intent.putExtra("fromWhere", "ZhouBianActivityDetailActivity")
                    startActivity(intent)
                }

            }
        }
        // throttleFirst passes only the first tap in each 1200 ms window, so a double tap opens a
        // single dialog.
        RxView.clicks(tvPost).throttleFirst(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ClickConsumer<Any?> {
                    override fun accept(o: Any?) {
                        if (UserManager.getInstance().accountVerify(rxContext)) {
                            // The bottom bar slides out while the dialog is open; the dismiss
                            // listener makes it visible again and slides it back in.
                            ViewUtil.hide(llBottom)
                            llBottom.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                            showCommentDialogFragment(DialogInterface.OnDismissListener {
                                llBottom.visibility = View.VISIBLE
                                llBottom.animation = AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                            })
                        }
                    }
                })

        normalCommentAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...");

        addScrollListener(rvComments)

        zhouBianActivity?.let {
            // Events flagged can_not_apply == 1 hide both the member area and the apply button.
            if (it.can_not_apply ==1){
                clMember.visibility = View.GONE
                tvApply.visibility = View.GONE
            }
        }
    }

    private fun initVar() {
        zhouBianActivity = intent.getParcelableExtra("bean")
        println("=============================$zhouBianActivity")
    }

    @Subscriber(tag = "update_act_data")
    private fun onApplySuccess(msg: String) {
        zhouBianActivity?.let {
            mPresenter?.getZhouBianActivityDetail(it.event_id)
        }
    }

    @Subscriber(tag = "comment_post")
    private fun onPostNormalCommentEvent(event: CommentPostEvent) {
        zhouBianActivity?.let{
            mPresenter?.commitZhouBianComment(event.mediaType,event.content,it.event_id,"",mediaPath)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results return here, so mediaPath keeps its previous value.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                super.onSuccess(result)
                // The picked media is read straight from the intent; only the first entry is used,
                // and an empty selection leaves mediaPath unchanged.
                val list = PictureSelector.obtainMultipleResult(data)
                if (list == null || list.isEmpty()) {
                    return
                }
                val localMedia = list[0]

                // Prefers androidQToPath when it is non-empty, otherwise the plain path; the video
                // branch below falls back to realPath instead.
                mediaPath = if (TextUtils.isEmpty(localMedia.androidQToPath))
                    localMedia.path
                else
                    localMedia.androidQToPath

                // Tells the open comment dialog to preview the file, with code 16 for the image
                // case and 17 plus the duration for video.
                EventBus.getDefault().post(ShowMediaEvent(16, mediaPath),"comment_show_media")
            }
        })

        PictureUtils.handleVideoResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
            override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                super.onSuccess(result)
                val list = PictureSelector.obtainMultipleResult(data)
                if (list == null || list.isEmpty()) {
                    return
                }
                val localMedia = list[0]

                mediaPath = if (TextUtils.isEmpty(localMedia.androidQToPath))
                    localMedia.realPath
                else
                    localMedia.androidQToPath

                EventBus.getDefault().post(ShowMediaEvent(17, mediaPath, localMedia.duration),"comment_show_media")
            }
        })
    }

    override fun onBackPressed() {
        // When canGoBack returns false the press is not passed to the superclass, so the activity
        // stays open.
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Set on every reply, so after the first response an empty list shows the "no comments"
        // text instead of the loading text.
        normalCommentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无留言")
        // Types handled: 0 detail, 1 a comment page, 3 like toggle at a position, 4 row removal,
        // 99 post success, 100 image preview; other types only reach the superclass.
        when (message.type) {
            0 -> {
                (message.obj as ZhouBianDetail).let { detail ->
                    updateView(detail)
                }
            }
            1 -> {
                val list = message.obj as List<NormalComment>
                if (page == 1) {
                    normalCommentAdapter.setNewData(list)
                } else {
                    normalCommentAdapter.addData(list)
                }
                // A page shorter than 10 ends paging: page 2 returning 7 rows calls loadMoreEnd
                // and no further requests fire, while exactly 10 rows allows another load-more,
                // which may come back empty.
                if (list.size < 10) {
                    normalCommentAdapter.loadMoreEnd()
                }else{
                    normalCommentAdapter.loadMoreComplete()
                }
            }
            3 -> {
                val position = message.obj as Int
                val oldData = normalCommentAdapter.data[position] as NormalComment
                // Toggles locally without refetching: like 5 with userIsLike "0" becomes "1" and
                // 6; any other value becomes "0" and the count drops by one.
                if (oldData.userIsLike == "0") {
                    oldData.userIsLike = "1"
                    oldData.like ++
                } else {
                    oldData.userIsLike = "0"
                    oldData.like --
                }
                normalCommentAdapter.notifyItemChanged(position)
            }
            4 -> {
                val position = message.obj as Int
                normalCommentAdapter.remove(position)
            }
            99 -> {
                // Closes the dialog even if state was already saved, then reloads page 1, which
                // replaces the whole list through setNewData.
                commentDialog?.dismissAllowingStateLoss()
                page = 1
                // Without a bean the request is sent with an empty id.
                val id = zhouBianActivity?.event_id ?: ""
                initComment(id, page)
            }
            100 -> {
                val imageView = message.obj as ImageView
                imageWatcherUtils.showImage(imageView, message.json)
            }
        }
    }


    /**
     * The title is set before the destroyed check; the checks below it guard the Glide poster
     * load, which needs a live activity.
     */
    private fun updateView(detail: ZhouBianDetail){
        tvTitle.text = detail.event_info.title
        if(isDestroy(this)) {
            return
        }
        val poster = detail.event_info.poster
        glideImageLoader.load(this, poster, ivPoster)

        memberAdapter.setNewData(detail.avatar_list)
        // Shows the registered count from membernum, e.g. 12 becomes "12人已报名参加活动".
        tvMemberTip.text = "${detail.event_info.membernum}人已报名参加活动"
        tvActIntro.text = detail.event_info.introduction

        initApplyButton(detail)
    }

    /**
     * Sends the comment request; the reply arrives in updateView as type 1.
     */
    private fun initComment(actId: String, page:Int) {
        mPresenter?.getCommentList(actId,page)
    }

    private fun showCommentDialogFragment(listener: DialogInterface.OnDismissListener) {
        // a new dialog starts without any attached media
        mediaPath = ""
        // A fresh fragment is created for each tap; commentDialog keeps only the latest one, which
        // type 99 dismisses.
        commentDialog = CommentDialogFragment.newInstance()
        commentDialog?.setOnDismissListener(listener)
        commentDialog?.show(supportFragmentManager, "CommentDialogFragment")
    }

    private fun initApplyButton(detail: ZhouBianDetail){
        // An existing application wins over the event status; among statuses, "1" enables the
        // button, "0" and "2" disable it with their texts, and any other value leaves the button
        // as it was.
        if ( detail.event_info.is_apply == "1") {
            tvApply.text = "已报名"
            tvApply.isEnabled = false
        } else {
            when (detail.event_info.event_status) {
                "0" -> {
                    tvApply.text = "已截止报名"
                    tvApply.isEnabled = false
                }
                "1" -> {
                    tvApply.text = "立即报名"
                    tvApply.isEnabled = true
                }
                "2" -> {
                    tvApply.text = "活动已结束"
                    tvApply.isEnabled = false
                }
            }
        }

    }

    // pause image loading while the list is being scrolled, resume once it settles
    private fun addScrollListener(recyclerView: RecyclerView) {
        // Local flag shared by every callback of this listener, so requests resume only after an
        // earlier drag or fling paused them, not on every idle event.
        var isScrolling = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isDestroy(this@ZhouBianActivityDetailActivity)) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true
                    Glide.with(this@ZhouBianActivityDetailActivity).pauseRequests()
                } else {
                    if (isScrolling) {
                        Glide.with(this@ZhouBianActivityDetailActivity).resumeRequests()
                    }
                    isScrolling = false
                }
            }
        })
    }

    private fun isDestroy(activity: Activity?): Boolean {
        // A null activity counts as destroyed, as does one that is finishing or already destroyed.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }


    /**
     * Builds the "bean" extra this screen reads from three different source beans, with the same
     * field mapping in each.
     */
    companion object {
        /**
         * Copies fields unchanged except from_type, where null becomes "".
         */
        fun fromEvent(bean: Event): ZhouBianActivity {
            return ZhouBianActivity(
                    event_id = bean.event_id,
                    price = bean.price,
                    need_sfz = bean.need_sfz,
                    gold_pay = bean.gold_pay,
                    title = bean.title,
                    from_type = bean.from_type ?: "",
                    url = bean.url,
                    img = bean.img
            )
        }

        /**
         * Same mapping as fromEvent, applied to YuebanAct.
         */
        fun fromYuebanAct(bean: YuebanAct): ZhouBianActivity {
            return ZhouBianActivity(
                    event_id = bean.event_id,
                    price = bean.price,
                    need_sfz = bean.need_sfz,
                    gold_pay = bean.gold_pay,
                    title = bean.title,
                    from_type = bean.from_type ?: "",
                    url = bean.url,
                    img = bean.img
            )
        }

        /**
         * Every nullable string falls back to "", so event_id is never null here; price is copied
         * as it is.
         */
        fun fromHomeItemBean(bean: HomeItemBean): ZhouBianActivity {
            return ZhouBianActivity(
                    event_id = bean.event_id ?: "",
                    price = bean.price,
                    need_sfz = bean.need_sfz ?: "",
                    gold_pay = bean.gold_pay ?: "",
                    title = bean.title ?: "",
                    from_type = bean.from_type ?: "",
                    url = bean.url ?: "",
                    img = bean.img ?: ""
            )
        }

    }


}
