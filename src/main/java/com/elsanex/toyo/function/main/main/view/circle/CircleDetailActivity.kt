/*
 * Shows one circle's detail screen: a header with a poster and a row of menu entries, above a
 * paged list of comments that can be liked, deleted, shared, rewarded or replied to. onCreate
 * reads the circle id from the intent, builds the views and asks MainPresenter for the circle
 * detail and the first comment page. Results come back through updateView as typed messages, which
 * fill circleData, replace or append comments, remove a deleted row or update like and join state.
 * circleData stays null until the detail message arrives, so menu and send actions do nothing
 * before then. EventBus subscribers reload comments or join status when other screens change them.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.main.main.adapter.MainMenuAdapter
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.CircleMenu
import com.elsanex.toyo.function.main.main.bean.CircleStatus
import com.umeng.pro.MainPresenter
import com.elsanex.toyo.function.main.main.view.HikingActivity
import com.elsanex.toyo.function.main.main.view.MainMoreMenuActivity
import com.elsanex.toyo.function.main.main.view.PublishDynamicDialogFragment
import com.elsanex.toyo.function.main.main.view.YueBuMethodActivity
import me.valmetor.base.net.bean.LikeStatus
import com.elsanex.toyo.function.old.tuodan.view.MapActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.sport.view.circle.CircleCommentReplyActivity
import com.elsanex.toyo.function.sport.view.circle.TubuCircleMemberActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.utils.ShareHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.umeng.pro.CommentActionPresenter
import com.umeng.pro.RewardDialogFragment
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.Subscriber

class CircleDetailActivity:BaseActivity<MainPresenter>(),View.OnClickListener {

    private val menuAdapter by lazy {
        MainMenuAdapter { menu ->
            handleMenuClick(menu)
        }
    }

    private lateinit var headView: View
    private lateinit var ivImage: ImageView
    private lateinit var llMenu: LinearLayoutCompat
    private lateinit var rvMenu: RecyclerView

    /**
     * Empty until getIntentData runs, and stays empty if the intent has no id extra.
     */
    private var circleId: String = ""
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private lateinit var commentAdapter: CommentAdapter
    /**
     * Filled only by the type 7 presenter message; every action that needs the circle checks it
     * for null first.
     */
    private var circleData: CircleData? = null
    /**
     * Passed unchanged to every initComment call here, so the same comment kind is loaded on first
     * load, load-more and refresh.
     */
    private var commentType: Int = 1
    /**
     * Assigned at construction so the presenter exists before onCreate calls initData.
     */
    init { mPresenter = MainPresenter(this) }
    private fun getIntentData() {
        val extras = intent
        if (extras != null) {
            circleId = extras.getStringExtra(EXTRA_ID) ?: ""
        }
    }


    /**
     * Another screen posts this tag after a join or leave; the reply comes back as message type
     * 10, which updates is_join on the loaded circle.
     */
    @Subscriber(tag = "join_or_exit_circle")
    fun changeCircleStatus(cid: String) {
        mPresenter?.getCircleStatus(cid)
    }


    /**
     * The boolean true asks for the first comment page, which arrives as message type 2 and
     * replaces the list.
     */
    override fun initData() {
        mPresenter?.getCircleDetail(circleId)
        mPresenter?.initComment(circleId, true, commentType)
    }

    override fun initView() {
        findViewById<View>(R.id.toolbar_back)
            .setOnClickListener {
                finish()
            }
        findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_detail).setOnClickListener(this)
        // Inflated with no parent; it gets its layout params when addHeaderView places it in the
        // list.
        headView = layoutInflater.inflate(R.layout.activity_circle_detail_headview, null).apply {
            ivImage = findViewById<ImageView>(R.id.ivImage).apply {
                // Sets the poster height to screen width times 115/265 before the first draw, e.g.
                // 1080 px wide gives 468.6, truncated to 468. The listener removes itself so it
                // runs once, and returning false skips that frame so the next draw uses the new
                // height.
                viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            layoutParams.let {
                                it.height = (ScreenMetrics.getScreenWidth() * (115.0 / 265.0)).toInt()
                                println("==============================" + it.width)
                                println("==============================" + it.height)
                                layoutParams = it
                                viewTreeObserver.removeOnPreDrawListener(this)
                            }
                            return false
                        }
                    })
            }
            llMenu = findViewById(R.id.ll_menu)
        }

        commentAdapter = CommentAdapter(list = mutableListOf<NormalComment>()).apply {
            // Load-more passes false so the next page comes back as message type 3 and is
            // appended.
            setOnLoadMoreListener(
                {
                    mPresenter?.initComment(circleId, false, commentType)
                }, findViewById(R.id.recyclerView)
            )
            // The last two share arguments flag whether the comment belongs to the signed-in user
            // and whether its multimedia_type is 2.
            onItemLongClickListener =
                BaseQuickAdapter.OnItemLongClickListener { _, _, position ->
                    commentAdapter.getItem(position)?.let {
                        ShareHelper.share(
                            this@CircleDetailActivity, it.share_url, it.share_img, it.share_title,
                            it.content, it.content, CommentActionPresenter(
                                this@CircleDetailActivity, it.comment_id, it.uid
                            ), it.uid == UserManager.getInstance().getUid(), it.multimedia_type == 2
                        )
                    }
                    // Returning true consumes the long press, so the item click listener does not
                    // also open the reply screen.
                    true
                }
            setOnItemClickListener { _, _, position ->
                commentAdapter.getItem(position)?.let {
                    CircleCommentReplyActivity.start(this@CircleDetailActivity, it.comment_id)
                }
            }
            // Child clicks are routed by the clicked view's id; ids not listed do nothing.
            setOnItemChildClickListener { _, view, position ->
                commentAdapter.getItem(position)?.let {
                    when (view.id) {
                        R.id.new_img -> {
                            UserProfileActivity.start(this@CircleDetailActivity, it.uid)
                        }

                        R.id.tv_del -> {
                            // The position is sent along so the type 8 reply can remove exactly
                            // that row.
                            mPresenter?.deleteComment(it.comment_id, position)

                        }

                        R.id.ivImage -> {
                            imageWatcherUtils.showPic(view as ImageView, it.imgInfo.img)
                        }

                        R.id.ivVideo -> {
                            VideoPlayActivity.start(
                                this@CircleDetailActivity,
                                it.videoInfo.videoUrl,
                                it.videoInfo.videoImg
                            )
                        }

                        // The two buttons open the same dialog and differ only in prop type: 2 for
                        // ibReward, 1 for ibSendGift.
                        R.id.ibReward, R.id.ibSendGift -> {
                            when (view.id) {
                                R.id.ibReward -> {
                                    showRewardDialogFragment(it.uid, it.username, 2)

                                }

                                else -> {
                                    showRewardDialogFragment(it.uid, it.username, 1)

                                }
                            }
                        }

                        R.id.iv_praise -> {
                            mPresenter?.likeComment(it.comment_id, it.cid)
                        }
                    }
                }
            }
            // The header sits before the comments, so adapter data indexes are offset by
            // headerLayoutCount when mapped to list positions.
            addHeaderView(headView)
        }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@CircleDetailActivity)
            // With no item animator, notifyItemChanged updates rows in place without a change
            // animation.
            itemAnimator = null
            adapter = commentAdapter
        }
        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener {

            // Pull to refresh reloads page one; updateView stops the spinner when any reply
            // arrives.
            mPresenter?.initComment(circleId, true, commentType)
        }

    }

    /**
     * Both actions depend on circleData, so taps before the detail loads have no effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_detail -> {
                circleData?.let {
                    MainMoreMenuActivity.start(this, it.ArticleList, it.template)
                }
            }

            R.id.tv_send -> {
                circleData?.let {

                    // Members (is_join == 1) get the publish dialog; others get a prompt whose
                    // confirm button opens the member screen.
                    if (it.is_join == 1) {
                        val dialogFragment = PublishDynamicDialogFragment(circleData, false)
                        dialogFragment.show(
                            supportFragmentManager,
                            "PublishDynamicDialogFragment"
                        )
                    } else {
                        MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
                            .setTitle("提示")
                            .setMessage("发布圈子动态，需要先加入对应的徒步圈子")
                            .setPositiveButton("确定", JoinCircleDialogListener(it, this))
                            .setCancelable(true)
                            .setNegativeButton("取消", DismissDialogListener)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * imageWatcherUtils must exist before initView wires clicks that use it, and getIntentData
     * must run before initData so circleId is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_detail)
        imageWatcherUtils = ImageWatcherUtils(this)
        getIntentData()
        initView()
        initData()
    }

    /**
     * Reloads the first page using the loaded circle's cid; the payload is ignored and nothing
     * happens before the detail has loaded.
     */
    @Subscriber(tag = "update_publish")
    fun updatePublish(data: String) {
        circleData?.let {
            mPresenter?.initComment(it.cid, true, commentType)
        }
    }

    /**
     * The refresh spinner is cleared for every message type, including ones not handled below.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
            false
        when (message.type) {
            7 -> {
                circleData = message.obj as CircleData
                bindCircleData(circleData)
            }

            9 -> {
                val likeStatus = message.obj as LikeStatus
                // A like result with an empty commentId is ignored.
                if (likeStatus.commentId.length > 0) {
                    changeCommentLikeStatus(likeStatus)
                }
            }

            // Type 2 replaces the list and type 3 appends. A page with fewer than 10 items ends
            // paging, e.g. 7 items disables load-more, while 10 items allows another request.
            2, 3 -> {
                val data = message.obj as MutableList<NormalComment>
                if (message.type == 2) {
                    commentAdapter.setNewData(data)
                } else {
                    commentAdapter.addData(data)
                }
                if (data.size < 10) {
                    commentAdapter.loadMoreEnd()
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }

            // The payload is the adapter position that deleteComment was given.
            8 -> {
                commentAdapter.remove(message.obj as Int)
            }

            // Only the join flag is updated, and only when the cid matches; no view is redrawn
            // because onClick and the menu read is_join when tapped.
            10 -> {
                val circleStatus = message.obj as CircleStatus
                circleData?.let {
                    if (it.cid == circleStatus.cid) {
                        it.is_join = circleStatus.is_join
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_ID = "_id"

        /**
         * Launches only when accountVerify returns true; otherwise nothing is started.
         */
        fun start(context: Context, id: String) {
            if (UserManager.getInstance().accountVerify(context)) {
                val intent = Intent(context, CircleDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString(EXTRA_ID, id)
                intent.putExtras(bundle)
                context.startActivity(intent)

            }
        }

    }

    /**
     * A null list leaves the current menu row unchanged. Each entry's label width is subtracted
     * from screen width, and what is left is split into size + 1 equal gaps: a left margin on
     * every entry plus a right margin on the last. E.g. 1080 px, four labels totalling 480 px: 600
     * / 5 = 120 px per gap. Only text width is measured and integer division drops the remainder.
     */
    private fun addMenus(menus: List<CircleMenu>?) {
        if (menus != null) {
            llMenu.removeAllViews()
            var menuWidth = ScreenMetrics.getScreenWidth()
            menus.forEach { menu ->
                layoutInflater.inflate(R.layout.adapter_main_menu, llMenu, false)
                    .let {
                        val clHead = it as ConstraintLayout
                        val tvName = clHead.findViewById<AppCompatTextView>(R.id.menuName)
                        val clickHere = clHead.findViewById<AppCompatImageView>(R.id.clickHere)
                        clickHere.visibility = View.GONE
                        tvName.text = menu.name
                        tvName.setOnClickListener(MenuClickListener(menu, this@CircleDetailActivity))
                        menuWidth -= tvName.paint.measureText(menu.name).toInt()
                        llMenu.addView(clHead)
                    }
            }
            repeat(llMenu.childCount) { i ->
                val childAt = llMenu.getChildAt(i) as ConstraintLayout
                val params = childAt.layoutParams as LinearLayoutCompat.LayoutParams
                // childCount matches menus.size because exactly one child was added per menu after
                // removeAllViews.
                val averageLeftMargin = menuWidth / (menus.size + 1)
                params.leftMargin = averageLeftMargin
                if (i == llMenu.childCount - 1) {
                    params.rightMargin = averageLeftMargin
                }
                childAt.layoutParams = params
            }
        }
    }


    /**
     * 处理评论点赞
     */
    private fun changeCommentLikeStatus(likeStatus: LikeStatus) {
        // The matching comment gets the new count and like flag. notifyItemChanged runs for every
        // non-null item, offset by the header count so the header row is skipped.
        commentAdapter.data.forEachIndexed { index, any ->
            any?.let {
                if (it.comment_id == likeStatus.commentId) {
                    it.like = likeStatus.likeNum
                    it.userIsLike = likeStatus.likeStatus
                }
                commentAdapter.notifyItemChanged(index + commentAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * A null circle leaves the header untouched. Glide failures thrown here are only printed, and
     * the title and menus are still set.
     */
    private fun bindCircleData(circleData: CircleData?) {
        if (circleData != null) {
            try {
                Glide.with(this)
                    .asBitmap()
                    .load(
                        circleData.poster

                    )
                    .into(ivImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<TextView>(R.id.toolbar_title).text = circleData.title
            addMenus(circleData.MenuList)
        }

    }

    /**
     * 处理菜单点击
     *
     * @param menu 菜单
     */
    private fun handleMenuClick(menu:CircleMenu){
        // Dispatches on the menu's type string. Every branch except "near" needs circleData and
        // does nothing before it loads. Unknown types are ignored. The numbers passed to
        // CircleCommentActivity select which list that screen shows.
        when (menu.type) {
            "attention" -> {
                circleData?.let {
                    CircleCommentActivity.start(
                        this,
                        3, it.cid
                    )
                }
            }

            "recommend" -> {
                circleData?.let {
                    CircleCommentActivity.start(
                        this,
                        4, it.cid
                    )
                }
            }

            "comment" -> {
                circleData?.let {
                    CircleCommentActivity.start(
                        this,
                        1, it.cid
                    )
                }
            }

            "circle" -> {
                circleData?.let {
                    CircleParkListActivity.start(
                        this,
                        it.cid
                    )
                }
            }

            "locus" -> {
                circleData?.let {
                    HikingActivity.start(this,"circle_locus","徒步轨迹",it.cid)
                }
            }

            "news" -> {
                circleData?.let {
                    MainMoreMenuActivity.start(
                        this,
                        it.ArticleList,
                        it.template
                    )
                }
            }

            "member" -> {
                circleData?.let {
                    TubuCircleMemberActivity.start(
                        this,
                        it.cid,
                        it.is_join == 1
                    )


                }
            }

            "video" -> {
                circleData?.let {
                    YueBuMethodActivity.start(
                        this,
                        menu.name
                    )
                }
            }

            "near" -> {

                startActivity(
                    Intent(
                        this,
                        MapActivity::class.java
                    )
                )


            }

        }
    }
    /**
     * The dialog reads prop_type, uid and nickname from its arguments bundle.
     */
    private fun showRewardDialogFragment(id: String, uname: String, type: Int) {
        val bundle = Bundle()
        bundle.putInt("prop_type", type)
        bundle.putString("uid", id)
        bundle.putString("nickname", uname)
        val dialog = RewardDialogFragment.newInstance(bundle)
        dialog.show(supportFragmentManager, "RewardDialogFragment")
    }

    /**
     * Named listener for each dynamically built menu label; a nested class can call the activity's
     * private handleMenuClick.
     */
    class MenuClickListener(private val menu: CircleMenu, private val activity: CircleDetailActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.handleMenuClick(menu)
        }



}
    /**
     * Confirm action of the join prompt; it opens the member screen for the circle, passing its
     * current join flag, and then closes the dialog.
     */
    class JoinCircleDialogListener(private val data: CircleData, private val activity: CircleDetailActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            TubuCircleMemberActivity.start(
                activity,
                data.cid, data.is_join == 1
            )
            dialog?.dismiss()
        }
    }

    /**
     * Stateless, so one shared object serves as the cancel action for every dialog.
     */
    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

    }



}
