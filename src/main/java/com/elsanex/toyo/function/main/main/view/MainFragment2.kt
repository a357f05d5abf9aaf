/*
 * Builds the home tab: a vertical list of circle posts whose header holds an image banner, a
 * horizontal strip of circles, a hidden activity icon and a row of menu entries. Results come back
 * from MainPresenter through updateView, one message type at a time. A type 1 result refreshes the
 * header and picks selectedCircleData, then asks for that circle's posts, which arrive as type 2
 * or type 3. selectedCircleData scopes the post loads, most banner actions and most menu actions.
 * EventBus subscribers, registered at construction, trigger full reloads or patch single rows in
 * the adapters.
 */
package com.elsanex.toyo.function.main.main.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.main.adapter.ImageBannerAdapter
import com.elsanex.toyo.function.main.main.adapter.MainCircleAdapter
import com.elsanex.toyo.function.main.main.bean.BannerBean
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.CircleMenu
import com.elsanex.toyo.function.main.main.bean.CircleStatus
import com.elsanex.toyo.function.main.main.bean.MainInformation
import com.elsanex.toyo.function.main.main.view.circle.CircleCommentActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleDetailActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleListActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleLoadMoreView
import me.valmetor.base.net.bean.LikeStatus
import com.elsanex.toyo.function.old.tuodan.view.MapActivity
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActActivity
import com.elsanex.toyo.function.sport.view.circle.TubuCircleMemberActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentActivity
import com.elsanex.toyo.function.yueban.view.YuebanDetailActivity
import com.elsanex.toyo.function.yueban.view.ZhouBianActivityDetailActivity
import com.elsanex.toyo.utils.ScreenMetrics
import com.elsanex.toyo.utils.ShareHelper
import com.umeng.pro.CommentActionPresenter
import com.umeng.pro.CirclePresenter
import com.umeng.pro.MainPresenter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_main.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * BaseFragment must call initEventAndData before any presenter result reaches updateView, because
 * the adapters, banner and menuGroup are lateinit and are assigned only there.
 */
class MainFragment2 : BaseFragment<MainPresenter>() {

    private lateinit var circleRecyclerview: RecyclerView

    private lateinit var bannerAdapter: ImageBannerAdapter

    private lateinit var banner: Banner<BannerBean, ImageBannerAdapter>

    private lateinit var commentAdapter: CommentAdapter

    /**
     * Passed to every initComment call. No statement in this class assigns it after
     * initialisation, so it stays 1.
     */
    private var page: Int = 1

    /**
     * The string constants are compared with CircleMenu.type in addMenus and handleMenuClick, and
     * some are passed to HikingActivity as its type argument.
     */
    companion object {
        const val TYPE_TALENT = "talent"
        const val TYPE_EVENT = "event"
        const val TYPE_CIRCLE = "circle"
        const val TYPE_CODE_THREE = 3
        const val TYPE_SELF = "self"
        const val TYPE_LOCUS = "locus"
        const val TYPE_CIRCLE_LOCUS = "circle_locus"
        const val TYPE_NEAR = "near"
        const val TYPE_NEWS = "news"
        const val TYPE_VIDEO = "video"  // 小视频
        const val TYPE_ATTENTION = "attention"  // 关注
        const val TYPE_RECOMMEND = "recommend"  // 推荐
        const val TYPE_COMMENT = "comment"  //  评论
        const val TYPE_SQUARE = "square"    // 圈内动态
        const val TYPE_MEMBER = "member"    // 成员
    }

    private lateinit var headView: View

    private lateinit var menuGroup: LinearLayout

    private lateinit var circleAdapter: MainCircleAdapter

    /**
     * The circle whose posts fill the list. When it is null, the menu and banner actions that need
     * a cid do nothing.
     */
    private var selectedCircleData: CircleData? = null

    /**
     * Handles child-view clicks and replies on post rows, given the adapter and the position.
     */
    private val circlePresenter = CirclePresenter(this)

    private lateinit var activityIcon: CircleImageView

    /**
     * Acts as the page counter for the circle strip. Each full reload resets it to 1, and it is
     * incremented before each getMoreCircles, so the first load-more asks for page 2.
     */
    private var commentType = 1

    /**
     * Registering in the constructor means events can arrive before initEventAndData has run,
     * which is why the row-patching subscribers first check whether commentAdapter is initialized.
     */
    init {
        mPresenter = MainPresenter(this)
        EventBus.getDefault().register(this)
    }

    /**
     * Login, profile update, the loadData tag and pull-to-refresh all run the same full reload:
     * reset the circle page to 1, then initData, whose result returns as message type 1.
     */
    @Subscriber(tag = "send_login")
    private fun loginSuccessUpdate(value: String) {
        commentType = 1
        mPresenter?.initData()
    }

    @Subscriber(tag = "user_profile_updated")
    private fun userProfileUpdatedEvent(value: String) {
        commentType = 1
        mPresenter?.initData()
    }

    /**
     * Ignores updates for posts outside the selected circle. On a match by comment_id it copies
     * the like count and flag into the row. Positions are shifted by headerLayoutCount because the
     * header takes the first adapter slot: with one header, data index 2 is redrawn at position 3.
     */
    @Subscriber(tag = "change_circle_like_status")
    fun changeCircleCommentStatus(likeStatus: LikeStatus) {
        if (!::commentAdapter.isInitialized) {
            return
        }
        if (selectedCircleData == null || selectedCircleData?.cid != likeStatus.cid) {
            return
        }
        commentAdapter.data.forEachIndexed { index, normalComment ->
            if (normalComment == null) {
                return@forEachIndexed
            }
            if (normalComment.comment_id == likeStatus.commentId) {
                normalComment.like = likeStatus.likeNum
                normalComment.userIsLike = likeStatus.likeStatus
            }
            commentAdapter.notifyItemChanged(index + commentAdapter.headerLayoutCount)
        }
    }

    /**
     * The return inside the inline forEachIndexed exits the whole function, so only the first
     * matching post is removed and iteration never continues over the shortened list.
     */
    @Subscriber(tag = "circle_moment_delete")
    fun deleteCircleCommentUpdate(id: String) {
        if (!::commentAdapter.isInitialized) {
            return
        }
        commentAdapter.data.forEachIndexed { index, normalComment ->
            if (normalComment == null) {
                return@forEachIndexed
            }
            if (normalComment.comment_id == id) {
                commentAdapter.remove(index)
                return
            }
        }
    }

    /**
     * Builds the header once, attaches it to the post adapter, and wires every list, banner, strip
     * and refresh listener.
     */
    override fun initEventAndData() {
        headView = layoutInflater.inflate(R.layout.fragment_main_head, null)
        dynamicRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        commentAdapter = CommentAdapter(arrayListOf())
        commentAdapter.setHeaderView(headView)
        dynamicRecyclerview.adapter = commentAdapter

        // Load-more requests the next posts of the selected circle with false, where the first
        // load and a publish reload pass true. updateView appends type 3 results.
        commentAdapter.setOnLoadMoreListener({
            selectedCircleData?.apply {
                mPresenter?.initComment(cid, false, page)
            }
        }, dynamicRecyclerview)
        // Every row interaction first goes through accountVerify, and nothing happens if it
        // returns false.
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                circlePresenter.onClick(view, commentAdapter, position)
            }
        }

        // Opens the share sheet for the pressed post. CommentActionPresenter is bound to this
        // comment_id and uid. The two flags tell whether the current user wrote the post and
        // whether multimedia_type is 2.
        commentAdapter.setOnItemLongClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                commentAdapter.getItem(position)?.apply {
                    ShareHelper.share(
                        requireActivity(),
                        share_url,
                        share_img,
                        share_title,
                        content,
                        content,
                        CommentActionPresenter(
                            this@MainFragment2,
                            comment_id, uid
                        ), uid == UserManager.getInstance()
                            .uid, multimedia_type == 2
                    )
                }
            }
            // Returning true consumes the long press.
            true
        }

        commentAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                commentAdapter.getItem(position)?.apply {
                    circlePresenter.toReply(comment_id)
                }
            }
        }

        // With no item animator, the notifyItemChanged calls made by like updates redraw rows
        // without a change animation.
        dynamicRecyclerview.itemAnimator = null

        banner = headView.findViewById(R.id.banner)
        bannerAdapter = ImageBannerAdapter(arrayListOf())
        // Ties the banner to this fragment's lifecycle. Its click listener casts the item to
        // BannerBean before dispatching.
        banner.addBannerLifecycleObserver(this)
        banner.setAdapter(bannerAdapter)
        banner.setIndicator(CircleIndicator(requireContext()))
        banner.setOnBannerListener { data, _ ->
            handleBannerClick(data as BannerBean)
        }
        banner.isAutoLoop(true)

        circleRecyclerview = headView.findViewById(R.id.circleRecyclerview)
        circleRecyclerview.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        circleAdapter = MainCircleAdapter()
        // A 10dp white gap after each circle of the horizontal strip (base's Decoration only
        // draws horizontal lines under rows).
        val circleGap = AutoSizeUtils.dp2px(requireContext(), 10f)
        circleRecyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0, 0, circleGap, 0)
            }
        })
        circleRecyclerview.adapter = circleAdapter
        // Disabling fading with a zero fade duration keeps the strip's scrollbar drawn.
        circleRecyclerview.isScrollbarFadingEnabled = false
        circleRecyclerview.scrollBarFadeDuration = 0

        // Each load-more bumps the page before asking, and updateView appends type 4 results.
        circleAdapter.setOnLoadMoreListener({
            commentType++
            mPresenter?.getMoreCircles(commentType)
        }, circleRecyclerview)
        // Opening a circle's detail page does not change selectedCircleData.
        circleAdapter.setOnItemClickListener { adapter, view, position ->
            val selectedCircle = adapter.getItem(position) as CircleData
            CircleDetailActivity.start(requireActivity(), selectedCircle.cid)
        }
        circleAdapter.setLoadMoreView(CircleLoadMoreView())

        // refresh is nullable here. updateView clears its spinner on every message, errors
        // included.
        refresh?.setOnRefreshListener {
            commentType = 1
            mPresenter?.initData()
        }

        // The icon stays hidden, and its click listener does nothing.
        activityIcon = headView.findViewById(R.id.activityIcon)
        activityIcon.visibility = View.GONE
        activityIcon.setImageResource(R.drawable.icon_activity)
        activityIcon.setOnClickListener(NoOpClickListener)

        menuGroup = headView.findViewById(R.id.menuGroup)
    }

    @Subscriber(tag = "loadData")
    fun loadData(msg: String) {
        commentType = 1
        mPresenter?.initData()
    }

    override fun lazyLoadData() {

    }

    /**
     * Returns false. Registration is handled by this class's own init and onDestroy.
     */
    override fun useEventBus(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registered at construction (see init), so a destroyed home tab stops answering the
        // app's events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The resulting membership status comes back as message type 10.
     */
    @Subscriber(tag = "join_or_exit_circle")
    fun updateIsJoinCircle(cid: String) {
        mPresenter?.getCircleStatus(cid)
    }

    /**
     * Reloads the posts only when the published cid is the selected circle's, passing true as on
     * the first load.
     */
    @Subscriber(tag = "update_publish")
    fun updatePublish(data: String) {
        selectedCircleData?.apply {
            if (data == cid) {
                mPresenter?.initComment(cid, true, page)
            }
        }
    }

    /**
     * Every message stops the refresh spinner before the type is examined. Unknown types are
     * ignored.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        refresh?.isRefreshing = false
        when (message.type) {
            -1 -> (message.obj as String?)?.apply {
                Toast.makeText(requireContext(), this, Toast.LENGTH_SHORT).show()
            }

            // Keeps the current selection when its cid is still in the new list, and otherwise
            // falls back to the first circle. Example: selected c7, new list [c1, c2], new
            // selection c1. With an empty list the selection becomes null and the posts are
            // cleared.
            1 -> {
                val mainInformation = message.obj as MainInformation
                if (selectedCircleData == null) {
                    if (mainInformation.circleList.isNotEmpty()) {
                        selectedCircleData = mainInformation.circleList[0]
                    }
                } else {
                    val temp =
                        findCircleByCid(mainInformation.circleList, selectedCircleData!!.cid)
                    if (temp == null) {
                        if (mainInformation.circleList.isNotEmpty()) {
                            selectedCircleData = mainInformation.circleList[0]
                        } else {
                            selectedCircleData = null
                            commentAdapter.setNewData(arrayListOf())
                        }
                    } else {
                        selectedCircleData = temp
                    }
                }
                // The header is refreshed before the posts are requested. The selection, possibly
                // null, is then broadcast on change_circle_information.
                handleAdapter(mainInformation)
                selectedCircleData?.apply {
                    mPresenter?.initComment(cid, true, page)
                }
                EventBus.getDefault().post(selectedCircleData, "change_circle_information")
            }

            // Type 2 replaces the list and type 3 appends to it. A page under 10 items ends
            // paging: 7 items calls loadMoreEnd, while 10 items calls loadMoreComplete and allows
            // another request on scroll.
            2, 3 -> {
                val list = message.obj as MutableList<NormalComment>
                if (message.type == 2) {
                    commentAdapter.setNewData(list)
                } else {
                    commentAdapter.addData(list)
                }
                if (list.size < 10) {
                    commentAdapter.loadMoreEnd()
                } else {
                    commentAdapter.loadMoreComplete()
                }
            }

            // Circle pages follow the same 10-item rule as posts, but the end call passes true.
            4 -> {
                val moreCircles = message.obj as MutableList<CircleData>
                circleAdapter.addData(moreCircles)
                if (moreCircles.size < 10) {
                    circleAdapter.loadMoreEnd(true)
                } else {
                    circleAdapter.loadMoreComplete()
                }
            }

            // Nothing happens when no circle is selected. A status for the selected circle updates
            // it and rebroadcasts it. Any other cid is patched into the matching strip entries.
            10 -> {
                val circleStatus = message.obj as CircleStatus
                selectedCircleData?.apply {
                    if (cid == circleStatus.cid) {
                        is_join = circleStatus.is_join
                        EventBus.getDefault().post(this, "change_circle_information")
                    } else {
                        circleAdapter.data.forEachIndexed { index, circleData ->
                            if (circleData.cid == circleStatus.cid) {
                                circleAdapter.data[index].is_join = circleStatus.is_join
                            }
                        }
                    }
                }
            }

            // Expects obj to be the tapped ImageView and json to be the picture data. The cast
            // assumes the host activity is MainActivity.
            100 -> {
                if (activity != null) {
                    (activity as MainActivity).showPic(
                        message.obj as ImageView, message.json
                    )
                }
            }
        }
    }

    /**
     * The banner type picks the destination, and unmatched types do nothing. Types 4 and 6 need a
     * selected circle and differ only in the last argument, 1 or 2. Type 10 opens the event list
     * without a circle.
     */
    private fun handleBannerClick(bean: BannerBean) {
        when (bean.type) {
            1 -> {
                 // actType 0 opens OldActActivity and any other value opens MainActActivity. Both
                 // receive event_info serialized to a JSON string.
                 if (bean.event_info.actType == 0){
                     val intent =  Intent(requireContext(), OldActActivity::class.java)
                     intent.putExtra("extra_event_url",GsonKit.objectToJson(bean.event_info))
                     startActivity(intent)
                 }else {
                     val intent = Intent(mContext,MainActActivity::class.java)
                     intent.putExtra("extra_event_url",GsonKit.objectToJson(bean.event_info))
                     startActivity(intent)
                 }
            }

            2 -> {
                startActivity(Intent(requireContext(), SingleTypeActActivity::class.java).apply {
                    putExtra("act_type", 10)
                    putExtra("secId", bean.secid)
                    putExtra("threeId", bean.threeid)
                })
            }

            3 -> {
                val intent = Intent(requireContext(), YuebanDetailActivity::class.java)
                intent.putExtra("tid",bean.event_info.tid)
                // The 0/1 flags from event_info become booleans by comparing them with 1.
                intent.putExtra("isMyAct",bean.event_info.isSelf == 1)
                intent.putExtra("isApplied",bean.event_info.is_apply == 1)
                startActivity(intent)
            }

            4 -> {
                selectedCircleData?.apply {
                    HikingActivity.start(
                        requireActivity(),
                        TYPE_TALENT,
                        "徒步达人",
                        cid,
                        1
                    )
                }
            }

            5 -> {
                val intent = Intent(mContext,ZhouBianActivityDetailActivity::class.java)
                intent.putExtra("bean",ZhouBianActivityDetailActivity.fromHomeItemBean(bean.event_info))
                startActivity(intent)
            }

            6 -> {
                selectedCircleData?.apply {
                    HikingActivity.start(requireActivity(), TYPE_TALENT, "徒步达人", cid, 2)
                }
            }

            10 -> {
                HikingActivity.start(requireActivity(), TYPE_EVENT, "徒步活动")
            }
        }
    }

    /**
     * Replaces the banner pages and rewinds to the first one, replaces the circle strip, then
     * rebuilds the menu row.
     */
    private fun handleAdapter(mainInformation: MainInformation) {
        banner.setDatas(mainInformation.banner)
        banner.setStartPosition(0)
        circleAdapter.setNewData(mainInformation.circleList)

        addMenus(mainInformation.circle_menu)
    }

    /**
     * A null menu list leaves the existing menu views untouched, while a non-null one, empty
     * included, clears and rebuilds them. menuSumWidth starts at the screen width, and each
     * label's measured text width is subtracted from it, plus the icon width for the member entry.
     */
    private fun addMenus(menus: MutableList<CircleMenu>?) {
        menus?.apply {
            menuGroup.removeAllViews()
            var menuSumWidth = ScreenMetrics.getScreenWidth()
            forEach { menu ->
                val menuView = layoutInflater.inflate(R.layout.adapter_main_menu, menuGroup, false) as ConstraintLayout
                val textView = menuView.findViewById<AppCompatTextView>(R.id.menuName)
                val imageView = menuView.findViewById<AppCompatImageView>(R.id.clickHere)
                textView.text = menu.name
                textView.setOnClickListener(MenuClickListener(menu, this@MainFragment2))
                // Only the member entry keeps its icon, which plays an animated GIF. Other entries
                // hide the icon and subtract only their text width.
                if (menu.type == TYPE_MEMBER) {
                    menuSumWidth =
                        menuSumWidth - (textView.paint.measureText(menu.name)
                            .toInt() + imageView.layoutParams.width)
                    Glide.with(this@MainFragment2).asGif().load(R.drawable.click_here)
                        .into(imageView)
                } else {
                    imageView.visibility = View.GONE
                    menuSumWidth =
                        menuSumWidth - textView.paint.measureText(menu.name).toInt()
                }
                menuGroup.addView(menuView)
            }
            // Spread the remaining width evenly as margins around the menu items
            for (i in 0 until (menuGroup.childCount)) {
                val child = menuGroup.getChildAt(i) as ConstraintLayout
                val params = (child.layoutParams as LinearLayout.LayoutParams).apply {
                    leftMargin = menuSumWidth / (size + 1)
                    if (i == menuGroup.childCount - 1) {
                        rightMargin = leftMargin
                    }
                }
                child.layoutParams = params
            }
        }
    }

    /**
     * A stateless singleton used for the hidden activity icon.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Keeps its menu entry and fragment, and dispatches only when accountVerify succeeds.
     */
    private class MenuClickListener(
        private val menu: CircleMenu,
        private val fragment: MainFragment2
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (UserManager.getInstance().accountVerify(fragment.requireContext())) {
                fragment.handleMenuClick(menu)
            }
        }
    }

    /**
     * Actions scoped to a circle do nothing when no circle is selected. The attention entry also
     * requires login and shows a toast otherwise. The integers 3, 4 and 1 select the mode
     * CircleCommentActivity opens in. Unmatched types are ignored.
     */
    private fun handleMenuClick(menu: CircleMenu) {
        when (menu.type) {
            TYPE_CIRCLE -> {
                CircleListActivity.start(requireActivity())
            }

            TYPE_TALENT, TYPE_LOCUS, TYPE_EVENT -> {
                selectedCircleData?.apply {
                    HikingActivity.start(requireActivity(), menu.type, menu.name, cid)
                }
            }

            TYPE_NEAR -> {
                val intent = Intent(requireActivity(), MapActivity::class.java)
                startActivity(intent)
            }

            TYPE_VIDEO -> {
                YueBuMethodActivity.start(requireActivity(), menu.name)
            }

            TYPE_ATTENTION -> {
                if (selectedCircleData == null) {
                    return
                }
                if (UserManager.getInstance().isLogin) {
                    CircleCommentActivity.start(
                        requireActivity(),
                        3,
                        selectedCircleData!!.cid
                    )
                } else {
                    ToastUtils.show("请先登录！！！")
                }
            }

            TYPE_RECOMMEND -> {
                selectedCircleData?.apply {
                    CircleCommentActivity.start(requireActivity(), 4, cid)
                }
            }

            TYPE_COMMENT -> {
                selectedCircleData?.apply {
                    CircleCommentActivity.start(requireActivity(), 1, cid)
                }
            }

            TYPE_MEMBER -> {
                selectedCircleData?.apply {
                    // Passes whether the user has joined the circle, meaning is_join equals 1.
                    TubuCircleMemberActivity.start(requireActivity(), cid, this.is_join == 1)
                }
            }

            TYPE_SQUARE -> {
                selectedCircleData?.apply {
                    var intent = Intent(requireContext(), SportMomentActivity::class.java)
                    intent.putExtra("extra_id",this.cid)
                    intent.putExtra("title",menu.name)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * A linear search that returns the first circle with an equal cid. It returns null for a null
     * list or when nothing matches, and the return inside forEach exits the function at once.
     */
    private fun findCircleByCid(list: MutableList<CircleData>?, cid: String): CircleData? {
        if (list == null) {
            return null
        }
        list.forEach {
            if (it.cid == cid) return it
        }
        return null
    }

}
