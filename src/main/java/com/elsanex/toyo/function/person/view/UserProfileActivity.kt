/*
 * Shows one user's profile page: a stack of header views (avatar, name and tags, received rewards
 * and gifts, the personal info list, and the figure and housing texts) above a paged list of that
 * user's dynamics and comments. onCreate subscribes to the event bus and then runs initVar,
 * initView and initData in that order, because the later two read the uid, the isMine flag and the
 * adapter that initVar sets up. Presenter results come back through updateView, which switches on
 * the message type on the main thread and fills the matching header or list. Event-bus subscribers
 * change single rows or remove deleted items. isMine, set from the intent, switches each section
 * between an editable own profile and a read-only view of someone else.
 */
package com.elsanex.toyo.function.person.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding3.view.clicks
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.ShowPicEvent
import com.elsanex.toyo.function.login.view.LoginActivity
import com.elsanex.toyo.function.main.mine.adapter.AllMyDynamicAdapter
import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import me.valmetor.base.net.bean.LikeStatus
import com.umeng.pro.MinePresenter
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.User
import com.elsanex.toyo.function.person.adapter.PersonImageAdapter
import com.elsanex.toyo.function.person.adapter.PersonUserInfoAdapter
import com.elsanex.toyo.function.person.adapter.RewardAdapter
import com.elsanex.toyo.function.person.adapter.TagAdapter
import com.elsanex.toyo.function.person.bean.ItemUserInfo
import com.elsanex.toyo.function.person.bean.PersonHomeInfo
import com.umeng.pro.UserProfilePresenter
import com.elsanex.toyo.function.sport.view.circle.CircleCommentReplyActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentDetailActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.PictureUtils
import com.elsanex.toyo.utils.ShareHelper
import com.umeng.pro.GlideImageLoader
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.umeng.socialize.UMShareAPI
import com.umeng.pro.CommentActionPresenter
import com.umeng.pro.RewardDialogFragment
import com.umeng.pro.PersonPresenter
import com.umeng.pro.EventDetailPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_user_profile.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.json.StringFormatUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 个人主页View
 */
class UserProfileActivity : BaseSwipeBackActivity<UserProfilePresenter>() {

    //动态和评论部分RecyclerAdapter
    private lateinit var mRecyclerAdapter: AllMyDynamicAdapter
    // 头部一：头像，名称，性别。
    private lateinit var mHeadView: View
    // 头部二：个人信息
    private lateinit var mPersonInfoHeadView: View
    // 收到的打赏和礼物
    private lateinit var mRewardAndGiftHeadView: View
    // 头部三：身材外貌
    private var mFigureHeadView: View? = null
    // 个人信息
    private lateinit var mPersonAdapterUserInfo: PersonUserInfoAdapter
    // 照片墙样式
    private var mImagesAdapter: PersonImageAdapter? = null
    /**
     * Internal read-only access to the private photo-wall adapter and to mPresenter for code in
     * the same module; personImageAdapter stays null until setUserImage has run.
     */
    internal val personImageAdapter get() = mImagesAdapter
    internal val presenter get() = mPresenter
    //当前用户传输过来的uid
    private var mCurUid: String? = null
    //当前用户名
    private var mName: String? = null
    // 头像地址，照片墙为空时使用
    private var userAvatar: String? = null

    //头像照片查看类
    internal lateinit var imageWatcherUtils: ImageWatcherUtils

    /**
     * One loader per activity, used only by setUserAvatar to draw the head image.
     */
    private val glideImageLoader = GlideImageLoader()

    // 收到的勋章
    private lateinit var mRewardAdapter: RewardAdapter

    /**
     * Rebuilt with new data each time setReceivedGiftView runs, like mRewardAdapter in
     * setReceivedRewardView.
     */
    private lateinit var mGiftAdapter: RewardAdapter

    //是否是自己的主页
    internal var isMine = false

    // 是否显示底部的一键问候等
    private var isShowBottomAction = true
    // 是否是匹配页
    private var isMatchAction = false
    // 是否隐藏换一个
    private var isAlternative = false

    /**
     * Overwritten in initVar from the isJoinYuebuClub extra, and keeps true when the extra is
     * absent.
     */
    private var isJoinYuebuClub = true

    // 是否是黑名单
    private var isBlack: Boolean = false

    /**
     * 主页内容
     */
    private var mHomeInfo: PersonHomeInfo.DataBean.UserinfoBean? = null

    /**
     * 动态相关presenter
     */
    private var mPresenter1: MinePresenter? = null

    /**
     * Page of dynamics last requested; the load-more listener increments it before each request,
     * and a type-50 message reloads the current page without changing it.
     */
    private var pageIndex = 1

    /**
     * Read from the "type" extra in initVar. The value 4 changes the second argument of initData's
     * request and the greeting and messaging paths in match mode.
     */
    private var businessType = 0

    /*---------Launch--------------------*/
    companion object {
        /**
         * Puts only the uid and isHidePrivate into the intent, so the match-mode flags and "type"
         * keep their defaults; isHidePrivate == 1 hides the send-message button in initVar.
         */
        fun start(context: Context, uid: String, isHidePrivate: Int = 0) {
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra("extra_user_uid", uid)
            intent.putExtra("isHidePrivate", isHidePrivate)
            context.startActivity(intent)
        }
    }

    /**
     * Delivered on a background thread (ASYNC), so the body hops to the main thread through
     * Observable.just before it touches any view; updateView also calls it directly for type-70
     * messages.
     */
    @Subscriber(mode = ThreadMode.ASYNC)
    fun change(event: EventBean) {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())  //在主UI线程中处理
                .subscribe({
                    when (event.type) {
                        "select" -> {
                            // about_house is shown in the figure header, not in the info list, so
                            // it goes to setAboutHouse and not to a list row.
                            if (event.key == "about_house") {
                                setAboutHouse(event.value)
                            } else {
                                // Assumes setUserInfo has already built mPersonAdapterUserInfo;
                                // the event's position selects the row, which gets the new value
                                // and is redrawn before the whole event is passed on to the
                                // presenter.
                                val postion = event.postion
                                val item = mPersonAdapterUserInfo.getItem(postion)
                                item?.setContent(event.value)
                                mPersonAdapterUserInfo.notifyItemChanged(postion)
                                mPresenter?.setChangeInfo(event)
                            }
                        }
                        "refresh" -> mPresenter?.getUserInfo(mCurUid)
                        "user_name" -> {
                            setUserName(event.value)
                        }
                        "refresh_image" -> {
                            mPresenter?.getUserImage()
                        }
                        "user_outward" -> setOutWard(event.value)
                        "refresh_tag" -> {
                            mPresenter?.getUserTag()
                        }
                        "occupation" -> {
                        }
                    }
                }, { it.printStackTrace() })

    }


    /**
     * 删除了评论接受的通知
     */
    @Subscriber(tag = "circle_moment_delete")
    fun deleteCircleCommentUpdate(id: String) {
        // Linear scan of the loaded dynamics. Items without a commentId are skipped, and only the
        // first match is removed, after which the method returns.
        for ((index, item) in mRecyclerAdapter.data.withIndex()) {
            item.commentId ?: continue
            if (id == item.commentId) {
                mRecyclerAdapter.remove(index)
                return
            }
        }
    }

    /**
     * 删除了动态接受的通知
     */
    @Subscriber(tag = "moment_delete")
    fun deleteTuDynamicUpdate(id: String) {
        // Same scan as deleteCircleCommentUpdate, but it matches on the dynamic's tid.
        for ((index, item) in mRecyclerAdapter.data.withIndex()) {
            item.tid ?: continue
            if (id == item.tid) {
                mRecyclerAdapter.remove(index)
                return
            }
        }
    }

    override fun initData() {
        // The flag passed to the presenter is true only when businessType is 4.
        mPresenter?.getUserInfo(mCurUid, businessType == 4)
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoadingView)
        //防止底部漏点
        ViewUtil.shieldTouchEvent(llBottomAction)
        // An own profile gets a "save" text button on the right; another user's profile gets the
        // "more" icon instead.
        if (isMine) {
            tv_right.visibility = View.VISIBLE
            tv_right.text = "保存"
        } else {
            iv_right.visibility = View.VISIBLE
            iv_right.setImageResource(R.drawable.icon_more)
        }
        iv_title.setBackgroundResource(R.drawable.icon_home_title)
        toolbar_back.setOnClickListener { onBackPressed() }

        //加载动画
        mRecyclerAdapter.openLoadAnimation()
        // Load-more first bumps pageIndex and then asks MinePresenter for that page; nothing is
        // requested if mPresenter1 or mCurUid is null.
        val rvComment: RecyclerView? = findViewById(R.id.commentList)
        mRecyclerAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex++
            mPresenter1?.let { presenter ->
                mCurUid?.let { presenter.loadMyDynamic(it, pageIndex) }
            }
        }, rvComment)
        //设置 item 子项中的控件的事件监听
        mRecyclerAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            //得到实体类对象
            val bean = adapter.getItem(position) as AllMyDynamicBeanWrapper
            // Child views dispatch by id. The reward button opens the dialog with propType 2 and
            // the gift button with propType 1, and either one does nothing when the item has no
            // uid.
            when (view.id) {
                R.id.commentNumber -> goToDetailActivity(bean)
                R.id.moreIv -> shareDynamic(bean)
                R.id.isLike -> giveLikeOrNot(bean, position)
                R.id.ibReward -> {
                    val uid = bean.uid ?: return@OnItemChildClickListener
                    showRewardDialogFragment(uid, bean.userName, 2)
                }
                R.id.ibSendGift -> {
                    val uid = bean.uid ?: return@OnItemChildClickListener
                    showRewardDialogFragment(uid, bean.userName, 1)
                }
                else -> {
                }
            }
        }
        // item 监听
        mRecyclerAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as AllMyDynamicBeanWrapper
            goToDetailActivity(bean)
        }
        // The divider decoration declares one header and no footer, and each line is 2 px high in
        // the line colour.
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        rvList.adapter = mRecyclerAdapter
        //添加分割线
        rvList.addItemDecoration(Decoration.builder().footerCount(0).headerCount(1).color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2).build())
        // Lets the "no dynamics" empty view appear together with the header views, so the profile
        // headers stay visible when the user has no posts.
        mRecyclerAdapter.setHeaderAndEmpty(true)
        mRecyclerAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无动态"))
        // 头部复合样式一
        val inflater = LayoutInflater.from(rxContext)
        // Headers are added in order: head 1, rewards and gifts (only for other users), personal
        // info, then figure. mRewardAndGiftHeadView is therefore initialised only when isMine is
        // false, and the reward and gift setters depend on that.
        mHeadView = inflater.inflate(R.layout.person_home_head_1, null)
        mRecyclerAdapter.addHeaderView(mHeadView)
        if (!isMine) {
            mRewardAndGiftHeadView = LayoutInflater.from(rxContext).inflate(R.layout.person_home_received_reward_and_gift, null)
            mRecyclerAdapter.addHeaderView(mRewardAndGiftHeadView)
        }
        mPersonInfoHeadView = LayoutInflater.from(rxContext).inflate(R.layout.person_home_head_2, null)
        mRecyclerAdapter.addHeaderView(mPersonInfoHeadView)
        mFigureHeadView = LayoutInflater.from(rxContext).inflate(R.layout.person_home_head_3, null)
        mRecyclerAdapter.addHeaderView(mFigureHeadView)


        //保存
        tv_right.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { mPresenter?.save() }

        ViewUtil.showIf(iv_right, !isMine)
        iv_right.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            // Passes the current blacklist state so the presenter can offer the right action;
            // mCurUid must be non-null here.
            mPresenter?.showCase(isBlack, mCurUid!!)
        }

        // Runs last in initView because it reads isMine, isMatchAction, isAlternative and
        // businessType, all of which initVar sets.
        initBottomActionView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the presenter after the base class has handled it.
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The image viewer gets the back press first; the activity only closes when
        // handleBackPressed returns true.
        if (imageWatcherUtils.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * initVar must come before initView and initData, since both use the presenters, the adapter
     * and the isMine and mCurUid values it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        EventBus.getDefault().registerSticky(this)
        initVar()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share API instance held for this activity.
        UMShareAPI.get(this).release()
    }

    @Subscriber(tag = "showImage")
    fun showPicEvent(event: ShowPicEvent) {
        // Opens the image viewer on the posted list, starting at event.index and anchored on the
        // tapped view.
        imageWatcherUtils.showImages(event.imageView, event.imageList, event.index)
    }

    /**
     * The loading overlay is hidden for every message type. The switch then runs on the main
     * thread and is bound to the activity lifecycle, so it is not delivered once that lifecycle
     * has ended.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        flLoadingView.visibility = View.GONE

        Observable.just(1)
        .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle<Int>()).subscribe({
            //更新View
            when (message.type) {
                1 -> {
                    //点赞
                    changeLikeStatus(message.obj as LikeStatus)
                }
                20 -> {
                    //个人标签
                    setUserTag(message.obj as ArrayList<String>)
                }
                // 9 replaces the list and 99 appends a page; see addDataToAdapter.
                9, 99 -> {
                    addDataToAdapter(message.type, message.obj as MutableList<AllMyDynamicBeanWrapper>)
                }
                22 -> {
                    // Requires mName, which setUserName sets; the activity finishes right after
                    // the presenter call.
                    mPresenter?.showLeaveMessage(mCurUid.toString(), mName!!)
                    finish()
                }
                30 -> {
                    //照片墙
                    setUserImage(message.obj as ArrayList<PersonHomeInfo.DataBean.ImagesBean>)
                }
                33 -> finish()
                40 -> //获取到主页用户信息
                {
                    // message.json carries the raw user JSON, and message.obj maps each field key
                    // to its list of selectable values.
                    setUserInfo(message.json as String, message.obj as Map<String, List<String>>)
                }
                50 -> {
                    // Reloads the page currently held in pageIndex.
                    mPresenter1?.let { presenter ->
                        mCurUid?.let { presenter.loadMyDynamic(it, pageIndex) }
                    }
                }
                60 -> {
                    // Redraws the avatar from the new value, for example after an upload.
                    setUserAvatar(message.obj.toString())
                }
                70 -> {
                    change(message.obj as EventBean)
                }
                80 -> {
                    check()
                }
                90 -> {
                    //OSS上传图片，并调用相应接口
                    HttpOssManager.uploadFile(rxContext, message.obj.toString(), object : SimBaseCallBack<String>() {
                        override fun onSuccess(result: String) {
                            super.onSuccess(result)
                            mPresenter?.addImage(result)
                        }
                    })
                }
                444 -> {
                    // Shows the server text, clears the login, posts an empty string under
                    // "send_login", opens the login screen and closes this page.
                    ToastUtils.show(message.obj.toString())
                    //当前请求接口也报token过期
                    UserManager.getInstance().loginOut()
                    //发通知给主页面变成未登录状态
                    EventBus.getDefault().post("", "send_login")
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
                10 -> {
                    // The stored UserinfoBean is later read by the follow button handlers and
                    // setFollowBtnStatus, so it must be set before setUserHead runs.
                    mHomeInfo = message.obj as PersonHomeInfo.DataBean.UserinfoBean
                    setUserHead()
                }
                11 -> {
                    setReceivedRewardView(message.obj as PersonHomeInfo.DataBean.ReceivedRewardBean)
                }
                12 -> {
                    setReceivedGiftView(message.obj as PersonHomeInfo.DataBean.ReceivedGiftBean)
                }
                13 -> {
                    // Updates the cached follow status, relabels the button and, when the new
                    // status is 1, shows the invite tip; "follow_status_changed" is posted in
                    // every case.
                    mHomeInfo?.followStatus = message.obj as Int
                    //更改关注状态
                    setFollowBtnStatus()
                    if (mHomeInfo?.followStatus == 1) {
                        mPresenter?.showInvitefollowTipDialog(mCurUid!!)
                    }
                    EventBus.getDefault().post("", "follow_status_changed")
                }
                100 -> // 更新了主页信息，重新获取
                {
                    // Fetches the user info again after the profile was updated.
                    mPresenter?.getUserInfo(mCurUid)
                }
                else -> {
                }
            }
        }, { it.printStackTrace() })

    }

    /**
     * 设置动态适配器中的数据  9    99
     * @param type 类型
     * @param dataList 动态列表
     */
    private fun addDataToAdapter(type: Int, dataList: MutableList<AllMyDynamicBeanWrapper>) {
        // 9 replaces the list and 99 appends to it; any other type only changes the load-more
        // state.
        if (type == 9) {
            mRecyclerAdapter.setNewData(dataList)
        } else if (type == 99) {
            mRecyclerAdapter.addData(dataList)
        }
        // A page with fewer than 10 items is taken as the last page. For example, 7 items calls
        // loadMoreEnd so no further request fires, while exactly 10 calls loadMoreComplete and
        // allows the next page.
        if (dataList.size < 10) {
            mRecyclerAdapter.loadMoreEnd()

        } else {
            mRecyclerAdapter.loadMoreComplete()
        }
    }

    /*获取传的用户信息*/
    private fun initVar() {
        // All presenters, the image watcher and the list adapter are created here, before initView
        // uses them.
        mPresenter = UserProfilePresenter(this)
        imageWatcherUtils = ImageWatcherUtils(this)
        mPresenter1 = MinePresenter(this)
        mRecyclerAdapter = AllMyDynamicAdapter()

        mCurUid = intent.getStringExtra("extra_user_uid")
        isShowBottomAction = intent.getBooleanExtra("isShowBottomAction", isShowBottomAction)
        isMatchAction = intent.getBooleanExtra("isMatchAction", isMatchAction)
        isAlternative = intent.getBooleanExtra("isAlternative", isAlternative)
        isJoinYuebuClub = intent.getBooleanExtra("isJoinYuebuClub", isJoinYuebuClub)
        // An empty or missing uid means the user's own profile, and the logged-in uid is used
        // instead; otherwise isMine is true only when the passed uid equals the logged-in one.
        if (TextUtils.isEmpty(mCurUid)) {
            isMine = true
            //当前用户id
            mCurUid = UserManager.getInstance().getUid()
        } else {
            isMine = mCurUid == UserManager.getInstance().getUid()
        }
        businessType = intent.getIntExtra("type", 0)
        // The layout was already set in onCreate, so the synthetic tvSendMsg view exists at this
        // point.
        if (intent.getIntExtra("isHidePrivate", 0) == 1) {
            tvSendMsg.visibility = View.GONE
        }

    }

    /**
     * 根据关注状态设置关注按钮文字
     */
    private fun setFollowBtnStatus() {
        // Status 0 or 2 reads "Follow", 1 reads "Invite to follow" and 3 reads "Mutual follow"; a
        // null or other value leaves the text unchanged.
        val followStatus = mHomeInfo?.followStatus
        if (followStatus == 0 || followStatus == 2) {
            tvFollow.text = "关注TA"
        } else if (followStatus == 1) {
            tvFollow.text = "邀请关注"
        } else if (followStatus == 3) {
            tvFollow.text = "互相关注"
        }
    }

    /**
     * 设置头像，性别，名称 ，年龄，城市，身高，交友宣言
     */
    private fun setUserHead() {
        // Does nothing until a type-10 message has stored the home info.
        val homeInfo = mHomeInfo ?: return
        if (!isMine) {
        // The blacklist flag only matters for other users, because it disables the greeting and
        // message buttons.
        setBlack(homeInfo.user_black)
        }
        //获取头像
        setUserAvatar(homeInfo.avatar)

        //获取性别
        val ivGender = mHeadView.findViewById<ImageView>(R.id.iv_gender)
        // Only the exact value "男" (male) shows the male icon; any other value, including empty,
        // shows the female icon.
        if (homeInfo.user_sex == "男") {
            ivGender.setImageResource(R.drawable.nim_male)
        } else {
            ivGender.setImageResource(R.drawable.nim_female)
        }
        //名称
        setUserName(homeInfo.username)
        //城市
        if (EmptyUtils.isEmpty(homeInfo.user_birthcity)) {
            mHeadView.findViewById<TextView>(R.id.tv_city).text = ""
            mHeadView.findViewById<View>(R.id.v_line2).visibility = View.GONE
        } else {
            mHeadView.findViewById<View>(R.id.v_line2).visibility = View.VISIBLE
            mHeadView.findViewById<TextView>(R.id.tv_city).text = homeInfo.user_birthcity
        }
        mPresenter?.setChangeInfo("user_city", homeInfo.user_birthcity)
        homeInfo.user_birthday?.let { mPresenter?.setChangeInfo("user_birthday", it) }
        //年龄
        mHeadView.findViewById<TextView>(R.id.tv_old).text = String.format("%s岁", homeInfo.user_age)
        //身高
        if (EmptyUtils.isEmpty(homeInfo.user_height)) {
            mHeadView.findViewById<TextView>(R.id.tv_height).text = ""
            mHeadView.findViewById<View>(R.id.v_line1).visibility = View.GONE
        } else {
            mHeadView.findViewById<View>(R.id.v_line1).visibility = View.VISIBLE
            mHeadView.findViewById<TextView>(R.id.tv_height).text = homeInfo.user_height
        }
        mPresenter?.setChangeInfo("user_height", homeInfo.user_height)
        //外貌和住房
        if (mFigureHeadView != null) {
            setAboutHouse(homeInfo.about_house)
            setOutWard(homeInfo.user_outward)
        }

        // 交友宣言
        val tvFriendsDec = mHeadView.findViewById<TextView>(R.id.tv_friends_dec)
        // 如果未填写原话显示为默认
        if (EmptyUtils.isNotEmpty(homeInfo.user_friends)) {
            tvFriendsDec.text = homeInfo.user_friends
            mPresenter?.setChangeInfo("user_friends", homeInfo.user_friends)
        }
        tvFriendsDec.clicks().throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe(FriendsDecConsumer(tvFriendsDec, this))
        setFollowBtnStatus()
    }

    /**
     * 底部的操作按钮
     */
    private fun initBottomActionView(){
        // 是否自己， 是否 显示底部按钮
        ViewUtil.showIf(llBottomAction, !isMine && isShowBottomAction)
        // Match mode replaces the follow button with "dislike" and shows "swap" unless
        // isAlternative hides it.
        if (isMatchAction){
            tvDislike.visibility = View.VISIBLE
            tvFollow.visibility = View.GONE
            ViewUtil.showIf(tvAlternate, !isAlternative)
        }
        // 一键问候
        tvHi.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // In match mode, businessType 4 uses the plain greeting and other types use
                    // matchGreet with the button; outside match mode, toGreet is always used.
                    if (isMatchAction){//是匹配页面,一键问候
                        if (businessType == 4){
                            mPresenter?.toGreet(mCurUid!!)
                        }else {
                            mPresenter?.matchGreet(tvHi, mCurUid!!)
                        }
                    }else {
                        mPresenter?.toGreet(mCurUid!!)
                    }
                }

        // 不喜欢
        tvDislike.clicks()
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter?.matchDislike(mCurUid!!)
                }

        // 换一个
        tvAlternate.clicks()
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter?.matchAlternate(mCurUid!!)
                }
        // 发消息, 发送消息开启聊天
        tvSendMsg.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {

            // The chat opens directly with the account id "toyu_" plus the uid, except in match
            // mode with a businessType other than 4, where the presenter handles sending instead.
            if (isMatchAction){
                if (businessType == 4){
                    val tag = "toyu_$mCurUid"
                    NimUIKit.startP2PSession(rxContext,tag)
                }else {
                    mPresenter?.matchSendMsg(mCurUid!!)
                }
            }else {
                val tag = "toyu_$mCurUid"
                NimUIKit.startP2PSession(rxContext,tag)
            }
        }

        // 加关注和已关注
        tvFollow.clicks()
                .throttleFirst(1200,TimeUnit.MILLISECONDS)
                .subscribe {
                    // Uses the same status mapping as setFollowBtnStatus: 0 or 2 follows, 1
                    // invites and 3 asks to confirm unfollowing; a null status does nothing.
                    val followStatus = mHomeInfo?.followStatus
                    if (followStatus == 0 || followStatus == 2) {
                        mPresenter?.followUser(mCurUid!!)
                    } else if (followStatus == 1) {
                        mPresenter?.inviteFollow(mCurUid!!)
                    } else if (followStatus == 3) {
                        mPresenter?.showUnfollowTipDialog(mCurUid!!)
                    }
                }
    }

    /**
     * 点赞或取消点赞
     */
    private fun giveLikeOrNot(itemBean: AllMyDynamicBeanWrapper, position: Int) {
        // The like request goes through MinePresenter along with the item's position, which later
        // comes back as LikeStatus.position in changeLikeStatus.
        mPresenter1?.giveLike(itemBean, position)
    }

    /**
     * 点击item进入详情页
     */
    private fun goToDetailActivity(itemBean: AllMyDynamicBeanWrapper) {

        // Routes by dynamicType. Comments open the reply page by commentId, while both square
        // types pass the item as CircleItem JSON under "extra_event_info"; unknown types are
        // ignored.
        when (itemBean.dynamicType) {
            "comment" -> {
                val intent = Intent(this, CircleCommentReplyActivity::class.java)
                intent.putExtra("extra_id", itemBean.commentId)
                intent.putExtra("isFromMainFragment", false)
                startActivity(intent)
            }

            "square" -> {
                val intent = Intent(this, MomentDetailActivity::class.java)
                intent.putExtra("extra_event_info", GsonKit.objectToJson(changeToCircleItem(itemBean)))
                startActivity(intent)
            }

            "tubu_square" -> {
                val intent = Intent(this, SportMomentDetailActivity::class.java)
                intent.putExtra("extra_event_info", GsonKit.objectToJson(changeToCircleItem(itemBean)))
                startActivity(intent)

            }
            else -> {
            }
        }
    }

    /**
     * 分享动态
     */
    private fun shareDynamic(itemBean: AllMyDynamicBeanWrapper) {
        // Each dynamic type gets its own action presenter, built from commentId or tid, with an
        // empty string when that id is null. The last two arguments say whether the current user
        // wrote the item and whether contentType is 2.
        when (itemBean.dynamicType) {
            "comment" -> {
                val commentId: String = itemBean.commentId ?: ""
                ShareHelper.share( this, itemBean.shareUrl, itemBean.shareImage,
                        itemBean.shareTitle, itemBean.shareContent,itemBean.content,
                        CommentActionPresenter(this, commentId, itemBean.uid ?: ""),
                        itemBean.uid == UserManager.getInstance().getUid()
                        ,itemBean.contentType == 2
                )
            }
            "square" -> {
                val tid:String = itemBean.tid ?: ""
                ShareHelper.share( this, itemBean.shareUrl, itemBean.shareImage,
                        itemBean.shareTitle, itemBean.shareContent,itemBean.content,
                        PersonPresenter(this, tid, itemBean.uid ?: ""),
                        itemBean.uid == UserManager.getInstance().getUid()
                        ,itemBean.contentType == 2)
            }
            "tubu_square" -> {
                val tid:String = itemBean.tid ?: ""
                ShareHelper.share( this, itemBean.shareUrl, itemBean.shareImage,
                        itemBean.shareTitle, itemBean.shareContent,itemBean.content,
                        EventDetailPresenter(this, tid, itemBean.uid ?: ""),
                        itemBean.uid == UserManager.getInstance().getUid()
                        ,itemBean.contentType == 2)
            }
            else -> {
            }
        }
    }

    /**
     * 设置个人标签
     */

    private fun setUserTag(mList:ArrayList<String>?){
        // More than 12 tags: the owner sees the first 11 plus an edit cell, and others see the
        // first 12. For example, 15 tags on an own profile give 11 tags plus the edit cell. With
        // 12 or fewer, the owner also gets the edit cell, so up to 13 cells appear. Adding to
        // subList writes the edit cell into mList itself.
        if (null == mList) return
        val adapter = TagAdapter(ArrayList())
        if(isMine){
            adapter.onItemClickListener = TagItemClickListener(adapter,this)
        }
        if(mList.size>12){
            if(isMine){
                val list = mList.subList(0,11)
                list.add("编辑")
                adapter.setNewData(list)
            }else{
                adapter.setNewData(mList.subList(0,12))
            }
        }else{
            if(isMine){
                mList.add("编辑")
            }
            adapter.setNewData(mList)
        }
        val rc_tag:RecyclerView = mHeadView.findViewById(R.id.rc_tag)
        // Tags are laid out in a grid of four columns inside head 1.
        ArmsUtils.configRecycleView(rc_tag, GridLayoutManager(rxContext, 4))
        rc_tag.adapter = adapter

    }

    /**
     * 设置收到的礼物
     */
    private fun setReceivedGiftView(item: PersonHomeInfo.DataBean.ReceivedGiftBean) {
        val llGift = mRewardAndGiftHeadView.findViewById<LinearLayout>(R.id.llGift)
        val tvGiftNum = mRewardAndGiftHeadView.findViewById<AppCompatTextView>(R.id.tvGiftNum)
        // The count is shown as the server string. The "empty" label is hidden only when gifts
        // exist and is never shown again on later calls.
        tvGiftNum.text = item.count
        val tvGiftEmpty = mRewardAndGiftHeadView.findViewById<AppCompatTextView>(R.id.tvGiftEmpty)
        if (item.receivedGifts.isNotEmpty()) {
            tvGiftEmpty.visibility = View.GONE
        }
        llGift.setOnClickListener {
            // The gift dialog (type 1) opens only on another user's profile outside match mode,
            // and it needs mName to be set already.
            if (!isMatchAction && !isMine)
            mPresenter?.showRewardDialog(1, mCurUid!!,mName!!)
        }
        mGiftAdapter = RewardAdapter(item.receivedGifts)
        val rvGifts: RecyclerView = mRewardAndGiftHeadView.findViewById(R.id.rvGifts)
        rvGifts.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvGifts.adapter = mGiftAdapter
    }

    /**
     * 设置接收到的勋章
     */
    private fun setReceivedRewardView(item: PersonHomeInfo.DataBean.ReceivedRewardBean) {
        val llReward = mRewardAndGiftHeadView.findViewById<LinearLayout>(R.id.llReward)
        val tvRewardEmpty = mRewardAndGiftHeadView.findViewById<AppCompatTextView>(R.id.tvRewardEmpty)
        val tvRewardNum = mRewardAndGiftHeadView.findViewById<AppCompatTextView>(R.id.tvRewardNum)
        // Mirrors setReceivedGiftView, but uses the reward list and dialog type 2.
        if (item.receivedRewards.isNotEmpty()) {
            tvRewardEmpty.visibility = View.GONE
        }
        tvRewardNum.text = item.count
        llReward.setOnClickListener {
            if (!isMatchAction && !isMine)
            mPresenter?.showRewardDialog(2, mCurUid!!,mName!!)
        }

        mRewardAdapter = RewardAdapter(item.receivedRewards)
        val rvRewards: RecyclerView = mRewardAndGiftHeadView.findViewById(R.id.rvRewards)
        rvRewards.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvRewards.adapter = mRewardAdapter
    }

    /**
     * 设置外貌
     */
    private fun setOutWard(outward: String){

            // Does nothing before the figure header exists; otherwise the value, even an empty
            // one, is sent to the presenter first.
            if (mFigureHeadView != null) {
            mPresenter?.setChangeInfo("user_outward",outward)

            val tv_appearance_think = mFigureHeadView!!.findViewById<TextView>(R.id.tv_appearance_think)
            // A scrolling movement method lets long appearance text scroll inside its TextView.
            tv_appearance_think.movementMethod = ScrollingMovementMethod.getInstance()
            tv_appearance_think.setOnTouchListener(ParentInterceptTouchListener())
            // An empty value shows a single space and not the layout's default text.
            if (EmptyUtils.isEmpty(outward)) {
                tv_appearance_think.text = " "
            } else {
                tv_appearance_think.text = outward
            }
            // Only the owner can tap to edit; the current text goes to the editor.
            if (isMine) {
                tv_appearance_think.clicks()
                        .subscribe {
                            mPresenter?.startEditOutWord(outward)
                        }
            }
        }

    }

    /**
     * 设置住房情况
     */
    private fun setAboutHouse(about_house: String) {
        // Same pattern as setOutWard, but for the housing text: it is forwarded to the presenter,
        // an empty value shows a space, and the owner can tap to pick a value.
        if (mFigureHeadView != null) {
            mPresenter?.setChangeInfo("about_house",about_house)

            val tv_house_think = mFigureHeadView!!.findViewById<TextView>(R.id.tv_home_think)

            if (EmptyUtils.isEmpty(about_house)) {
                tv_house_think.text = " "
            } else {
                tv_house_think.text = about_house
            }
            if (isMine) {
                tv_house_think.clicks()
                        .subscribe { mPresenter?.startSelectHouse() }
            }
        }

    }


    /**
     * 设置黑名单
     */
    private fun setBlack(userBlack: String) {
        // Only the exact string "1" counts as blacklisted, and it disables both the greeting and
        // message buttons.
        val b = "1" == userBlack
        isBlack = b
        tvHi.isEnabled = !b
        tvSendMsg.isEnabled = !b

    }

    /**
     * 设置名称
     */
    private fun setUserName(name: String) {
        // An empty name shows the placeholder "Set your nickname", but mName and the presenter
        // still receive the raw value.
        val tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text =  if (TextUtils.isEmpty(name)) "设置您的昵称" else name

        mName = name
        mPresenter?.setChangeInfo("username", name)
        if (isMine) {
            /*先设置编辑中*/
            val drawable = androidx.core.content.ContextCompat.getDrawable(rxContext, R.drawable.icon_small_edit48)
            // setCompoundDrawables uses the drawable's bounds, so they are set to the minimum size
            // before the edit icon is attached to the owner's name.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvName.setCompoundDrawables(null, null, drawable, null)
            tvName.clicks().subscribe { mPresenter?.startChangeName(name) }
        }

    }

    /**
     * 设置头像
     */
    private fun setUserAvatar(avatar: String) {
        // Stored so setUserImage can fall back to the avatar when another user has no photos.
        userAvatar = avatar
        // The owner's avatar opens the picture picker; another user's avatar opens the viewer with
        // a one-item list holding that avatar.
        if (isMine) {
            //编辑个人头像
            findViewById<View>(R.id.iv_head).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        PictureUtils.selectAvatarImage(rxContext)
                    }
        } else {
            val path = ArrayList<String>()
            path.add(avatar)
            findViewById<View>(R.id.iv_head).clicks()
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        val imageView = findViewById<ImageView>(R.id.iv_head)
                        imageWatcherUtils.showImages(imageView, path, 0)
                    }
        }

        // The image is loaded every time, whichever click behaviour was set.
        glideImageLoader.displayImage(this, avatar, findViewById(R.id.iv_head))
    }

    /**
     * 设置照片墙
     */
    private fun setUserImage(mListPath: ArrayList<PersonHomeInfo.DataBean.ImagesBean>?) {
        // A null list leaves the photo wall unchanged.
        if (mListPath == null) {
            return
        }
        // Another user with no photos gets the avatar as a single photo with id "mine", if the
        // avatar is already known.
        if (mListPath.size == 0 && !isMine) {
            userAvatar?.let { mListPath.add(PersonHomeInfo.DataBean.ImagesBean("mine",  it )) }
        }
        // The JSON is taken before any "add" cell is inserted or any img_id is relabelled, so
        // listeners get the photos as received.
        val jsonString = GsonKit.objectToJson(mListPath)
        mImagesAdapter = PersonImageAdapter(mListPath)

        // At most four cells show. The owner with 4 to 7 photos sees an add cell followed by the
        // first three photos. Otherwise the fourth photo's id becomes "all+" plus the hidden
        // count, so 10 photos gives "all+7" on the fourth cell. Inserting into the subList also
        // inserts the add cell into mListPath.
        if (mListPath.size >= 4) {
            val list: MutableList<PersonHomeInfo.DataBean.ImagesBean>
            if (isMine && mListPath.size < 8) {
                list = mListPath.subList(0, 3)
                val imagesBean = PersonHomeInfo.DataBean.ImagesBean("add", "http://oss.example/icon_add_photo.png")
                list.add(0, imagesBean)
            } else {
                val imagesBean = mListPath[3]
                imagesBean.img_id = "all+" + (mListPath.size - 3)
                list = mListPath.subList(0, 4)
            }
            mImagesAdapter?.setNewData(list)

        } else {
            // With fewer than four photos, only the owner gets a leading add cell.
            if (isMine) {
                val imagesBean = PersonHomeInfo.DataBean.ImagesBean("add", "http://oss.example/icon_add_photo.png")
                mListPath.add(0, imagesBean)
            }
            mImagesAdapter?.setNewData(mListPath)
        }

        val rc_image = mHeadView.findViewById<RecyclerView>(R.id.rc_image)
        ArmsUtils.configRecycleView(rc_image, GridLayoutManager(rxContext, 4))
        rc_image.adapter = mImagesAdapter

        // Tapping the frame or an item hands the listeners the saved JSON and the list, with
        // repeated frame taps dropped for 1.5 seconds.
        mHeadView.findViewById<View>(R.id.fl_image).clicks().throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(JsonSaveConsumer(jsonString,this,mListPath))

        mImagesAdapter?.onItemClickListener = ImageItemClickListener(jsonString,this,mListPath)
    }

    /**
     * 设置个人信息列表
     */
    private fun setUserInfo(jsonString: String, map: Map<String, List<String>>) {
        LogUtil.i(jsonString)
        //需要显示的数据
        val infoList = ArrayList<ItemUserInfo>()

        // Parses the raw JSON into key-to-value pairs so each shown key can be looked up by name.
        val dataMap = GsonKit.jsonToMap(jsonString)

        //先筛选固定数据列表
        val filterKeyList = ArrayList<String>()
        if (mPresenter!==null) {
            // The presenter fills filterKeyList with the keys to show, in display order.
            mPresenter?.getMineKeys(filterKeyList)
        }
        for (key in filterKeyList) {
            val showTitle = mPresenter?.getNameByKey(key,isMine)

            // Keys whose title comes back empty are left out. Missing values show "Not filled in",
            // and only values that are present are sent to setChangeInfo.
            if (EmptyUtils.isNotEmpty(showTitle)) {
                val item = ItemUserInfo()
                item.setName(showTitle)
                val showContent: String = if (EmptyUtils.isNotEmpty(dataMap[key])) {
                    dataMap[key] ?: ""
                } else {
                    "未填写"
                }
                item.setContent(showContent)
                dataMap[key]?.let { mPresenter?.setChangeInfo(key, it) }
                item.setType(key)
                // Each row keeps its key's selectable values from the map, which the presenter's
                // selection screen can use.
                item.setValueList(map[key])
                infoList.add(item)
            }
        }

        mPersonAdapterUserInfo = PersonUserInfoAdapter(infoList)
        val recyclerView = mPersonInfoHeadView.findViewById<RecyclerView>(R.id.recyclerView_person_info)
        ArmsUtils.configRecycleView(recyclerView, LinearLayoutManager(rxContext))
        recyclerView.adapter = mPersonAdapterUserInfo
        // 个人信息标题
        val tvMineTitle = mPersonInfoHeadView.findViewById<TextView>(R.id.tvMineTitle)
        // Only the owner sees the title with a coloured "*" marking required fields, and only the
        // owner's rows open the presenter's editor.
        if (isMine) {
            val stringFormatUtil = StringFormatUtil(rxContext, "个人信息（带*号的必填）", "*", R.color.colorPrimary)
            stringFormatUtil.fillColor()
            tvMineTitle.text = stringFormatUtil.result
            //设置item控件的单击事件
            mPersonAdapterUserInfo.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val item = mPersonAdapterUserInfo.getItem(position)
                item?.let { mPresenter?.startSelect(it, position) }
            }
        }
    }

    private fun changeLikeStatus(likeStatus: LikeStatus) {
        // A negative position is ignored. A likeNum of -1 means the count is adjusted locally: "0"
        // (unliked) lowers it by one, so 5 becomes 4, and any other status raises it. Otherwise
        // the server count replaces it.
        if (likeStatus.position > -1) {
            val item = mRecyclerAdapter.getItem(likeStatus.position)
            if (item != null) {

                item.isLike = likeStatus.likeStatus
                if (likeStatus.likeNum == -1) {
                    if (likeStatus.likeStatus == "0") {
                        item.likeNumber = item.likeNumber - 1
                    } else {
                        item.likeNumber = item.likeNumber + 1
                    }
                } else {
                    item.likeNumber =  likeStatus.likeNum
                }

                // Adapter positions include the header views, so the data position is shifted by
                // headerLayoutCount; with all four headers, data item 0 is row 4.
                mRecyclerAdapter.notifyItemChanged(likeStatus.position + mRecyclerAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * 转换到详情页的数据
     */
    private fun changeToCircleItem(itemBean: AllMyDynamicBeanWrapper): CircleItem {
        // Builds the detail-page model from the list item; the like count is sent as a string.
        val circleItem = CircleItem()
        circleItem.setTid(itemBean.tid)
        circleItem.setUser(User(itemBean.uid, itemBean.userName, itemBean.headUrl))
        circleItem.setContent(itemBean.content)
        circleItem.setCreateTime(itemBean.time)
        circleItem.setLikeNumber(itemBean.likeNumber.toString() + "")
        circleItem.setCommentNumber(itemBean.commentNumber.toString())
        circleItem.setType(itemBean.contentType)
        circleItem.setPhotos(itemBean.imageUrls)
        circleItem.setVideoImgUrl(itemBean.videoImg)
        circleItem.setVideoUrl(itemBean.videoUrl)
        return circleItem
    }

    /**
     * 显示打赏/礼物弹窗
     */
    private fun showRewardDialogFragment(tid: String, nickname: String?, propType: Int) {
        // The uid is stored under "uid" even though the parameter is named tid; propType is 1 for
        // gifts and 2 for rewards.
        val bundle = Bundle()
        bundle.putString("uid", tid)
        bundle.putString("nickname", nickname)
        bundle.putInt("prop_type", propType)
        val fragment = RewardDialogFragment.newInstance(bundle)
        fragment.show(supportFragmentManager, "RewardDialogFragment")
    }

    private fun check() {
        // An "extra_event_url" of "next2" jumps straight to the match filter and goes back. With
        // no event type the page just goes back. For "cp_theme", the url "next" opens the filter
        // with that type and finishes; any other url asks for confirmation first. Other types do
        // nothing.
        if (intent.getStringExtra("extra_event_url") == "next2") {
            //直接到匹配页
            startActivity(Intent(rxContext, YuebuMatchFilterActivity::class.java))
            back()
            return
        }

        val type = intent.getStringExtra("extra_event_type")
        if (EmptyUtils.isEmpty(type)) {
            back()
            return
        }
        if (type == "cp_theme") {
            if(intent.getStringExtra("extra_event_url") == "next"){
                val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
                intent.putExtra("extra_event_type","cp_theme")
                startActivity(intent)
                finish()

            }else{
                QMUIDialog.MessageDialogBuilder(rxContext)
                        .setTitle("温馨提示")
                        .setMessage("确认报名？")
                        .addAction("取消", DialogDismissActionListener)
                        .addAction("确定", ChangeTeamDialogListener)
                        .create().show()

            }
        }
    }


}
