/*
 * Shows one event screen and drives it through EventPresenter. The event arrives as JSON in the
 * intent and is parsed into actData. Views are then set up for actData.actType, and the presenter
 * is asked for event info and the first page of content. Results come back through updateView as
 * numbered message types. Each actType value selects one of three list modes, and all of them
 * share rvComments. EventBus subscribers update the apply state, post comments and refresh the
 * list. onCreate must call initIntentData, then initView, then initData, because the lateinit
 * fields are filled in that order.
 */
package com.elsanex.toyo.function.event.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.CommonAvatarAdapter
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.adapter.MediaMomentAdapter
import com.elsanex.toyo.function.event.bean.Data
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.tubufriend.adapter.MomentAdapter
import com.elsanex.toyo.function.tubufriend.bean.Moment
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CommentPostEvent
import com.umeng.pro.ShowMediaEvent
import com.umeng.pro.EventPresenter
import com.umeng.pro.GlideImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_main_act.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * The presenter is assigned in init, so it already exists before onCreate runs any setup or load
 * calls.
 */
class MainActActivity : BaseSwipeBackActivity<EventPresenter>() {
    /**
     * Created in initIntentData. onBackPressed and updateView type 100 both use it, so neither may
     * run before initIntentData.
     */
    private lateinit var imageWatcher: ImageWatcherUtils
    /**
     * Parsed from the intent extra and read by nearly every method. updateApplyStatus changes its
     * apply flags in place so that later clicks take the new path.
     */
    private lateinit var actData: HomeItemBean
    private lateinit var avatarAdapter: CommonAvatarAdapter
    /**
     * Only the adapter that matches actData.actType is created in setupActTypeViews. Each
     * updateView message type must therefore belong to the active mode, or the lateinit access
     * throws.
     */
    private lateinit var normalCommentAdapter: CommentAdapter
    private lateinit var mediaMomentAdapter: MediaMomentAdapter
    private lateinit var friendMomentAdapter: MomentAdapter

    /**
     * Filled by onActivityResult from the first picked item. onPostNormalCommentEvent reads it
     * with !!, so a comment with media needs a successful pick first.
     */
    private var mediaPath: String? = null
    private val glideImageLoader = GlideImageLoader()
    /**
     * Optional intent extra, used only to join the community from onApplyClick. When it is absent,
     * that click does nothing.
     */
    private var parkId: String? = null

    init {
        mPresenter = EventPresenter(this)
    }

    /**
     * A null mediaType posts a text-only comment. Otherwise the comment carries the media type and
     * the path last stored in mediaPath.
     */
    @Subscriber(tag = "comment_post")
    private fun onPostNormalCommentEvent(event: CommentPostEvent) {
        if (event.mediaType == null) {
            mPresenter?.postComment(actData.eventid!!, event.content)
        } else {
            mPresenter?.postComment(actData.eventid!!, event.content, event.mediaType, mediaPath!!)
        }
    }

    /**
     * Runs after an apply succeeds, and checks in the same order as onApplyClick. For example, a
     * challenge event gets is_apply = 1, so the next tap on tvApply reaches startChallenge instead
     * of applying again.
     */
    @Subscriber(tag = "update_act_data")
    private fun updateApplyStatus(msg: String) {
        //更新活动报名状态
        if (TextUtils.equals(actData.isChallengeAct, "1")) {
            actData.challengeInfo?.is_apply = 1
            tvApply.text = "开始比赛"
            tvApply.isEnabled = true
        } else if (actData.treasureHuntId > 0) {
            actData.treasureHuntInfo?.isApply = 1
            tvApply.text = "开始寻宝"
            tvApply.isEnabled = true
        } else {
            // Status 3 is the same value updateApplyButton treats as already applied, which keeps
            // actData and the disabled button in agreement.
            actData.event_status = 3
            tvApply.text = "已报名"
            tvApply.isEnabled = false
        }
    }

    /**
     * When eventid is empty, nothing is loaded. updateApplyButton in initView has already shown
     * the ended toast and gone back in that case.
     */
    override fun initData() {
        if (TextUtils.isEmpty(actData.eventid)) return
        mPresenter?.loadEventInfo(actData.eventid!!)
        // true asks for the first page, so the adapter is replaced rather than appended to.
        loadActContent(true)
    }

    override fun initView() {
        toolbar_title.text = "活动页"
        toolbar_back.setOnClickListener { onBackPressed() }
        tvTitle.text = actData.title
        val poster = actData.poster
        glideImageLoader.displayImage(this, poster, ivPoster)
        avatarAdapter = CommonAvatarAdapter(ArrayList())
        rvMembers.layoutManager = LinearLayoutManager(
            applicationContext,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rvMembers.adapter = avatarAdapter
        avatarAdapter.setOnItemClickListener { _, _, _ ->
            mPresenter?.showMembers(actData.eventid!!)
        }
        clMember.setOnClickListener {
            //查看活动成员列表
            mPresenter?.showMembers(actData.eventid!!)
        }
        // This must run before any load result arrives, because it creates the adapter that
        // updateView writes into. initView runs before initData, which keeps that order.
        setupActTypeViews()
        // Sets the starting button state from the intent data. updateApplyStatus changes it after
        // a successful apply.
        updateApplyButton(actData)

        tvLookDetail.setOnClickListener {
            mPresenter?.showActDetail(actData)
        }
        tvApply.setOnClickListener {
            // Every action that needs an account is gated by accountVerify. When it returns false,
            // nothing happens.
            if (UserManager.instance.accountVerify(rxContext)) {
                onApplyClick()
            }
        }
    }


    /**
     * Both the image and the video handlers get every OK result. The image callback posts type
     * code 16 and the video callback posts type code 17 with the video's duration.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks return here, and mediaPath keeps its earlier value.
        if (resultCode != Activity.RESULT_OK) return
        PictureUtils.handleImageResult(
            requestCode, resultCode, data,
            object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(result)
                    val selectors = PictureSelector.obtainMultipleResult(data)
                    // An empty selection changes nothing.
                    if (selectors == null || selectors.isEmpty()) return
                    val media = selectors[0]
                    // Prefers androidQToPath when it is non-empty, and otherwise falls back to
                    // path.
                    mediaPath = if (TextUtils.isEmpty(
                            media.androidQToPath
                        )
                    ) media.path else media.androidQToPath
                    // In media mode the pick goes to the comment input through the
                    // "comment_show_media" tag. In video mode it is posted straight away as a
                    // moment. Other modes ignore it.
                    when (actData.actType) {
                        ACT_TYPE_MEDIA -> {
                            EventBus.getDefault().post(
                                ShowMediaEvent(16, mediaPath!!),
                                "comment_show_media"
                            )
                        }
                        ACT_TYPE_VIDEO -> {
                            mPresenter?.postMediaMoment(
                                actData.eventid!!, 16, mediaPath!!
                            )
                        }
                        else -> {
                        }
                    }
                }
            })
        PictureUtils.handleVideoResult(
            requestCode, resultCode, data,
            object : SimBaseCallBack<BaseMessage<List<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<List<LocalMedia>>) {
                    super.onSuccess(result)
                    val selectors = PictureSelector.obtainMultipleResult(data)
                    if (selectors == null || selectors.isEmpty()) return
                    val video = selectors[0]
                    mediaPath = if (TextUtils.isEmpty(
                            video.androidQToPath
                        )
                    ) video.path else video.androidQToPath
                    when (actData.actType) {
                        ACT_TYPE_MEDIA -> {
                            //选择视频
                            EventBus.getDefault().post(
                                ShowMediaEvent(17, mediaPath!!, video.duration),
                                "comment_show_media"
                            )
                        }
                        ACT_TYPE_VIDEO -> {
                            mPresenter?.postMediaMoment(
                                actData.eventid!!, 17, mediaPath!!
                            )
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * The screen is left only when imageWatcher.handleBackPressed returns true; a false result
     * keeps the activity open. updateApplyButton also goes through this method when it closes the
     * screen.
     */
    override fun onBackPressed() {
        if (imageWatcher.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * initIntentData must come first, because initView and initData both read actData and the
     * imageWatcher it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_act)
        initIntentData()
        initView()
        initData()
    }

    /**
     * Reloads the first page for whichever list mode is active.
     */
    @Subscriber(tag = "moment_update")
    fun updateData(msg: String) {
        //更新数据
        loadActContent(true)
    }

    /**
     * Each message type is a refresh/append pair for one list: 1/2 for comments, 3/4 for friend
     * moments and 5/6 for media moments. Type 0 fills the member row and type 100 opens the image
     * viewer. A page of fewer than 10 items ends paging. For example, 7 items calls loadMoreEnd,
     * while exactly 10 calls loadMoreComplete so another page can load.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            /** 更新成员列表 */
            0 -> {
                val data = message.obj as Data
                tvActIntro.text = data.eventInfo.introduction
                // An empty avatar list hides the member row and shows a prompt to sign up.
                if (data.avatars.isEmpty()) {
                    ViewUtil.hide(rvMembers)
                    tvMemberTip.text = "快去报名活动吧"
                } else {
                    avatarAdapter.setNewData(data.avatars)
                    // The count comes from actData.membernum, not from the size of the avatar
                    // list.
                    tvMemberTip.text = "${actData.membernum}人已报名参加活动"
                }
            }
            /** 更新普通评论 */
            1 -> {
                // Replaces the loading placeholder from setupActTypeViews, so an empty result
                // shows the no-message text.
                normalCommentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无留言")
                val list = message.obj as MutableList<NormalComment>
                normalCommentAdapter.setNewData(list)
                if (list.size < 10) {
                    normalCommentAdapter.loadMoreEnd(true)
                } else {
                    normalCommentAdapter.loadMoreComplete()
                }
            }
            2 -> {
                //追加数据
                val list = message.obj as MutableList<NormalComment>
                // Appends a later page loaded through loadActContent(false).
                normalCommentAdapter.addData(
                    list
                )
                if (list.size < 10) {
                    normalCommentAdapter.loadMoreEnd(true)
                } else {
                    normalCommentAdapter.loadMoreComplete()
                }
            }
            /** 更新邀约动态 */
            3 -> {
                // Friend moments call loadMoreEnd with no argument, while the comment and media
                // lists pass true.
                friendMomentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无动态")
                val list = message.obj as MutableList<Moment>
                friendMomentAdapter.setNewData(list)
                if (list.size < 10) {
                    friendMomentAdapter.loadMoreEnd()
                } else {
                    friendMomentAdapter.loadMoreComplete()
                }
            }
            4 -> {
                //追加邀约动态
                val list = message.obj as MutableList<Moment>
                friendMomentAdapter.addData(
                    list
                )
                if (list.size < 10) {
                    friendMomentAdapter.loadMoreEnd()
                } else {
                    friendMomentAdapter.loadMoreComplete()
                }
            }
            /** 更新多媒体动态 */
            5 -> {
                // The media list holds NormalComment items, the same bean type used for comments.
                mediaMomentAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无动态")
                val list = message.obj as MutableList<NormalComment>
                mediaMomentAdapter.setNewData(list)
                if (list.size < 10) {
                    mediaMomentAdapter.loadMoreEnd(true)
                } else {
                    mediaMomentAdapter.loadMoreComplete()
                }
            }
            6 -> {
                //追加多媒体动态
                val list = message.obj as MutableList<NormalComment>
                mediaMomentAdapter.addData(
                    list
                )
                if (list.size < 10) {
                    mediaMomentAdapter.loadMoreEnd(true)
                } else {
                    mediaMomentAdapter.loadMoreComplete()
                }
            }
            // obj is the tapped ImageView and json carries the image data for the viewer.
            100 -> {
                //查看大图
                val view = message.obj as ImageView
                imageWatcher.showImage(view, message.json)
            }
            else -> {
            }
        }
    }

    /** 根据无法报名的类型分别处理 */
    private fun dispatchCanNotApply() {
        // Each can_not_apply code maps to one presenter dialog or a navigation. Codes 7 and 12
        // show the same expired dialog. Code 11 and any unlisted value fall to else and do
        // nothing.
        when (actData.can_not_apply) {
            1 -> {
                mPresenter?.showAreaLimitDialog()
            }
            2 -> {
                mPresenter?.showAlreadyAppliedDialog()
            }
            3 -> {
                mPresenter?.showMemberFullDialog()
            }
            4 -> {
                // Code 4 passes 5 to the limit dialog.
                mPresenter?.showApplyLimitDialog(5)
            }
            5 -> {
                //切换到广场动态页
                EventBus.getDefault().post(2, "show_bottom_tab")
                EventBus.getDefault().post(0, "show_squre_moment_tab")
                mPresenter?.goToSquare()
            }
            6 -> {
                mPresenter?.showNewUserLimitDialog()
            }
            7 -> {
                mPresenter?.showActExpiredDialog()
            }
            8 -> {
                // Codes 8, 9 and 10 share one dialog and pass 0, 2 and 3 to it.
                mPresenter?.showJumpTipDialog(0)
            }
            9 -> {
                mPresenter?.showJumpTipDialog(2)
            }
            10 -> {
                mPresenter?.showJumpTipDialog(3)
            }
            12 -> {
                mPresenter?.showActExpiredDialog()
                return
            }
            else ->
                // 其他的没有逻辑处理
                return
        }
    }

    /**
     * Builds rvComments once, for the mode chosen by actType. Each branch creates its adapter,
     * links load-more to loadActContent(false) and shows a loading placeholder. An unknown actType
     * creates no adapter and leaves tvPost unwired, but the scroll listener is still added.
     */
    private fun setupActTypeViews() {
        when (actData.actType) {
            ACT_TYPE_MEDIA -> {
                //活动留言
                tvPost.text = "写留言"
                tvCommentTitle.text = "活动留言"
                // Media mode uses a one-column list with a 2 px line_color divider between
                // comments.
                ArmsUtils.configRecycleView(rvComments, LinearLayoutManager(this))
                normalCommentAdapter = CommentAdapter(ArrayList())
                normalCommentAdapter.openLoadAnimation()
                normalCommentAdapter.setOnLoadMoreListener(
                    { loadActContent(false) },
                    rvComments
                )
                normalCommentAdapter.setOnItemChildClickListener { adapter, view, position ->
                    if (UserManager.instance.accountVerify(rxContext)) {
                        mPresenter?.onCommentChildClick(view, normalCommentAdapter, position)
                    }
                }
                normalCommentAdapter.setOnItemLongClickListener { adapter, view, position ->
                    if (UserManager.instance.accountVerify(rxContext)) {
                        mPresenter?.onCommentLongClick(
                            view,
                            normalCommentAdapter,
                            position
                        )
                    }
                    // Returns true so the long press is consumed and no item click follows.
                    true
                }
                normalCommentAdapter.setOnItemClickListener { adapter, view, position ->
                    //回复评论
                    if (UserManager.instance.accountVerify(rxContext)) {
                        // Tapping a comment replies to it by its comment_id.
                        val normalComment = normalCommentAdapter.getItem(position)!!
                        mPresenter?.replyComment(normalComment.comment_id)
                    }
                }
                normalCommentAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候"))
                rvComments.adapter = normalCommentAdapter
                rvComments.addItemDecoration(
                    Decoration.builder()
                        .color(ContextCompat.getColor(rxContext, R.color.line_color))
                        .height(2)
                        .build()
                )
                // 防止连续点击
                RxView.clicks(tvPost).throttleFirst(1200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any?> {
                        // throttleFirst lets the first tap in each 1200 ms window through and
                        // drops the rest.
                        override fun accept(o: Any?) {
                            //写留言
                            if (UserManager.instance.accountVerify(rxContext)) {
                                // The bottom bar slides out while the input dialog is shown. The
                                // dismiss listener makes it visible again with the slide-in
                                // animation.
                                ViewUtil.hide(llBottom)
                                llBottom.animation =
                                    AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_out)
                                mPresenter?.showCommentInput(DialogInterface.OnDismissListener {
                                    llBottom.visibility = View.VISIBLE
                                    llBottom.animation =
                                        AnimationUtils.loadAnimation(rxContext, R.anim.bottom_slide_in)
                                })
                            }
                        }
                    })
            }
            ACT_TYPE_VIDEO -> {
                //视频动态
                tvCommentTitle.text = "视频动态"
                tvPost.text = "发布动态"
                mediaMomentAdapter = MediaMomentAdapter(ArrayList())
                ArmsUtils.configRecycleView(
                    rvComments,
                    GridLayoutManager(applicationContext, 2)
                )
                mediaMomentAdapter.openLoadAnimation()
                mediaMomentAdapter.setOnLoadMoreListener(
                    { loadActContent(false) },
                    rvComments
                )
                rvComments.adapter = mediaMomentAdapter
                // 10 dp of side padding for the two-column grid.
                val space = AutoSizeUtils.dp2px(applicationContext, 10f)
                rvComments.setPadding(space, 0, space, 0)
                mediaMomentAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val media = mediaMomentAdapter.getItem(position)!!
                    mPresenter?.onMediaMomentChildClick(view, media, mediaMomentAdapter, position)
                }
                mediaMomentAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
                // Menu index 0 picks an image and any other index picks videos. Either result
                // comes back through onActivityResult, which posts it as a moment in this mode.
                tvPost.setOnClickListener {
                    if (UserManager.instance.accountVerify(rxContext)) {
                        // 选择照片或视频
                        QMUIDialog.MenuDialogBuilder(this@MainActActivity)
                            .addItems(
                                arrayOf("照片", "视频"),
                                DialogInterface.OnClickListener { dialog, index ->
                                    if (index == 0) {
                                        PictureUtils.selectAvatarImage(this@MainActActivity)
                                    } else {
                                        // Passed as an empty list, so no earlier selection is sent
                                        // to the picker.
                                        val list: MutableList<LocalMedia> = ArrayList()
                                        PictureUtils.selectVideos(
                                            this@MainActActivity,
                                            list
                                        )
                                    }
                                    dialog.dismiss()
                                })
                            .create()
                            .show()
                    }
                }
            }
            // Friend-moment mode: child taps go to the presenter with the event id, and item taps
            // open the poster's user page.
            ACT_TYPE_MOMENT -> {
                //邀约动态
                tvCommentTitle.text = "邀约动态"
                tvPost.text = "发布邀约动态"
                friendMomentAdapter = MomentAdapter(ArrayList())
                ArmsUtils.configRecycleView(
                    rvComments,
                    GridLayoutManager(applicationContext, 2)
                )
                friendMomentAdapter.openLoadAnimation()
                friendMomentAdapter.setOnLoadMoreListener(
                    { loadActContent(false) },
                    rvComments
                )
                rvComments.adapter = friendMomentAdapter
                val space2 = AutoSizeUtils.dp2px(applicationContext, 10f)
                rvComments.setPadding(space2, 0, space2, 0)
                friendMomentAdapter.setOnItemChildClickListener { adapter, view, position ->
                    val momentBean = friendMomentAdapter.getItem(position)!!
                    mPresenter?.onMomentChildClick(view, actData.eventid!!, momentBean)
                }
                friendMomentAdapter.setOnItemClickListener { adapter, view, position ->
                    //查看个人信息
                    val momentBean = friendMomentAdapter.getItem(position)!!
                    mPresenter?.openUserPage(momentBean.uid)
                }
                friendMomentAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
                // Posting is handed to PostFriendMomentDialog, which receives this event's id.
                tvPost.setOnClickListener {
                    if (UserManager.instance.accountVerify(rxContext)) {
                        //发布邀约动态
                        PostFriendMomentDialog.newInstance(actData.eventid!!).show(
                            supportFragmentManager,
                            "PostFriendMomentDialog"
                        )
                    }
                }
            }
            else -> {
            }
        }
        // Added in every mode, including an unknown actType.
        addScrollListener(rvComments)
    }

    /**
     * The "extra_event_url" extra is required JSON for HomeItemBean; a missing extra throws at the
     * !!. The "parkId" extra may be absent.
     */
    private fun initIntentData() {
        imageWatcher = ImageWatcherUtils(this)
        parkId = intent.getStringExtra("parkId")
        val json = intent.getStringExtra("extra_event_url")!!
        actData = GsonKit.jsonToBean(json, HomeItemBean::class.java)
    }

    /**
     * Checks run in a fixed order and each one that acts returns. A non-zero can_not_apply comes
     * first, then an applied challenge, treasure hunt, community, club VIP gates, and finally the
     * "more" route or a normal apply. For example, with treasureHuntId 5 and a null
     * treasureHuntInfo, the isApply == 0 test fails, so startTreasureHunt runs with null
     * coordinates.
     */
    private fun onApplyClick() {
        //活动无法报名
        if (actData.can_not_apply != 0) {
            dispatchCanNotApply()
            return
        }
        if (actData.challengeInfo != null && actData.challengeInfo!!.is_apply == 1) {
            mPresenter?.startChallenge(
                actData.challengeInfo!!.sportType,
                actData.eventid!!,
                actData.challengeInfo!!.coordinates
            )
            return
        }
        if (actData.treasureHuntId > 0) {
            if (actData.treasureHuntInfo != null && actData.treasureHuntInfo!!.isApply == 0) {
                mPresenter?.applyAct(actData)
            } else {
                //已报名直接开始寻宝
                mPresenter?.startTreasureHunt(
                    actData.eventid,
                    actData.treasureHuntId,
                    actData.treasureHuntInfo?.coordinates
                )
                // The screen closes once the treasure hunt starts.
                finish()
            }
            return
        }
        //约步社区跳转
        if (actData.isYuebanCommunity == 1) {
            // With no parkId, the click ends here and does nothing.
            parkId?.let {
                mPresenter?.joinCommunity(it)
            }
            return
        }
        // clubActType 2 needs isTuodanClubVip and 3 needs isCPVip; without it a VIP dialog opens
        // and applying stops. Other values go straight on to applying.
        when (actData.clubActType) {
            2 -> if (!UserManager.instance.isTuodanClubVip) {
                mPresenter?.showClubVipDialog()
                return
            }
            3 -> if (!UserManager.instance.isCPVip) {
                mPresenter?.showCpVipDialog()
                return
            }
        }
        //更多跳转界面的逻辑
        if (actData.from_type == "more") {
            val intent = Intent(this, UserJoinActivity::class.java)
            intent.putExtra("nid", actData.eventid)
            intent.putExtra("price", actData.price)
            intent.putExtra("title", actData.title)
            intent.putExtra("extra_event_type", actData.from_type)
            startActivity(intent)
        } else {
            mPresenter?.applyAct(actData)
        }
    }

    /**
     * isRefresh true loads the first page; false loads the next page for load-more. An unknown
     * actType loads nothing.
     */
    private fun loadActContent(isRefresh: Boolean) {
        //加载数据
        when (actData.actType) {
            ACT_TYPE_MEDIA -> mPresenter?.loadComments(actData.eventid!!, isRefresh)
            ACT_TYPE_VIDEO -> mPresenter?.loadMediaMoments(actData.eventid!!, isRefresh)
            ACT_TYPE_MOMENT -> mPresenter?.loadFriendMoments(actData.eventid!!, isRefresh)
            else -> {
            }
        }
    }

    /**
     * The button state comes from event_status first, then a treasure-hunt override. An empty
     * eventid shows a toast, goes back and returns. An unlisted status keeps the layout's text.
     */
    private fun updateApplyButton(bean: HomeItemBean) {
        if (TextUtils.isEmpty(bean.eventid)) {
            ToastUtils.show("活动已结束")
            onBackPressed()
            return
        }
        when (bean.event_status) {
            0 -> {
                tvApply.text = "已截止报名"
                tvApply.isEnabled = false
            }
            1 -> {
                tvApply.text = "立即报名"
                tvApply.isEnabled = true
                // With no apply restriction, an applied challenge or a community event changes the
                // label and returns early, which skips the treasure-hunt override below.
                if (bean.can_not_apply == 0) {
                    if (bean.challengeInfo != null && bean.challengeInfo!!.is_apply == 1) {
                        tvApply.text = "开始比赛"
                        return
                    }
                    if (bean.isYuebanCommunity == 1) {
                        tvApply.text = "加入约步社区"
                        return
                    }
                }
            }
            2 -> {
                tvApply.text = "活动已结束"
                tvApply.isEnabled = false
            }
            // An applied challenge stays enabled so the race can start. Any other status 3 event
            // is shown as applied and disabled.
            3 -> {
                //如果已经报名了，那么直接开始比赛
                if (bean.challengeInfo != null && bean.challengeInfo!!.is_apply == 1) {
                    tvApply.text = "开始比赛"
                    tvApply.isEnabled = true
                    return
                } else {
                    tvApply.text = "已报名"
                    tvApply.isEnabled = false
                }
            }
        }
        // An applied hunt overrides every status except 2. For example, status 0 with an applied,
        // unanswered hunt ends up enabled as "开始寻宝" even though sign-up has closed.
        if (bean.event_status != 2) {
            if (bean.treasureHuntId > 0 && bean.treasureHuntInfo != null && bean.treasureHuntInfo!!.isApply == 1) {
                if (bean.treasureHuntInfo != null && bean.treasureHuntInfo!!.isAnswered == 1) {
                    //已报名已回答
                    tvApply.text = "已参与"
                    tvApply.isEnabled = false
                } else {
                    tvApply.text = "开始寻宝"
                    tvApply.isEnabled = true
                }
            }
        }
    }

    /**
     * Glide requests are paused while the list is dragged or settling, and resumed when it goes
     * idle. They are resumed only if this listener paused them, tracked by the captured
     * isScrolling flag.
     */
    private fun addScrollListener(view: RecyclerView) {
        var isScrolling = false
        // 滑动时暂停图片加载，停止后恢复
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Skipped once the activity is finishing or destroyed, because Glide.with rejects
                // a destroyed activity.
                if (isActivityGone(this@MainActActivity)) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true
                    Glide.with(this@MainActActivity).pauseRequests()
                } else {
                    if (isScrolling) {
                        Glide.with(this@MainActActivity).resumeRequests()
                    }
                    isScrolling = false
                }
            }
        })
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /**
     * These values are compared with actData.actType to choose the list mode, the loader and the
     * media handling.
     */
    companion object {
        const val ACT_TYPE_MEDIA = 1 //活动留言
        const val ACT_TYPE_VIDEO = 2 //视频动态
        const val ACT_TYPE_MOMENT = 3 //邀约动态
    }
}
