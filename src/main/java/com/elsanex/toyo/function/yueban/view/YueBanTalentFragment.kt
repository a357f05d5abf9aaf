/*
 * Shows one of four paged lists for a given uid (events, actions, words or watch entries), chosen
 * by the type argument set through newInstance. initEventAndData reads the arguments and wires the
 * adapter before lazyLoadData asks YuebanPresenter for page 1, so the lateinit adapter and uid are
 * set before any result arrives. Results come back through updateView, which replaces the list on
 * page 1 and appends on later pages. Clicks pass a login check, then open activities whose extras
 * putDataToIntent fills by class name, or call the presenter. Event-bus subscribers reload from
 * page 1 or patch single rows in place.
 */
package com.elsanex.toyo.function.yueban.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.view.MomentDetailActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.adapter.YueBanTalentAdapter
import com.elsanex.toyo.function.yueban.bean.Action
import com.elsanex.toyo.function.yueban.bean.Data
import com.elsanex.toyo.function.yueban.bean.Event
import com.elsanex.toyo.function.yueban.bean.Watch
import com.elsanex.toyo.function.yueban.bean.Words
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.RewardDialogFragment
import com.umeng.pro.ShowPicEvent
import com.umeng.pro.YuebanPresenter
import com.elsanex.toyo.function.main.squre.bean.ShareInfo
import com.elsanex.toyo.function.main.squre.pop.MomentMorePopup
import com.umeng.pro.YueBanCommentShieldPopup
import kotlinx.android.synthetic.main.fragment_yue_ban_talent.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class YueBanTalentFragment : BaseFragment<YuebanPresenter>() {

    companion object {
        /**
         * Both values are read back from the arguments in initEventAndData; a null uid is stored
         * there as an empty string.
         */
        fun newInstance(type: Int, uid: String?): YueBanTalentFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("uid", uid)
            val fragment = YueBanTalentFragment()
            fragment.arguments = bundle
            return fragment
        }

        /* 活动 */
        const val TYPE_EVENT = 1
        /* 动态 */
        const val TYPE_ACTION = 2
        /* 留言 */
        const val TYPE_WORDS = 3
        /* 关注 */
        const val TYPE_WATCH = 4
    }

    /**
     * Stays TYPE_EVENT only until initEventAndData copies the "type" argument in.
     */
    private var type = TYPE_EVENT

    private lateinit var adapter: YueBanTalentAdapter<MultiItemEntity>

    private lateinit var uid: String

    /**
     * One-based page cursor shared by every request. Refreshes and bus events reset it to 1,
     * load-more raises it, and updateView reads it to choose between replacing and appending.
     */
    private var page = 1
    /**
     * Only the words request receives this size, while updateView detects the last page with its
     * own literal 10, so the two must change together.
     */
    private var pageNum = 10

    /**
     * A new dialog replaces this field on each showRewardDialogFragment call.
     */
    private lateinit var rewardDialogFragment: RewardDialogFragment

    /**
     * The presenter is created at construction, so it already exists when lifecycle callbacks wire
     * listeners and request data.
     */
    init {
        mPresenter = YuebanPresenter(this)
    }

    override fun initEventAndData() {
        // If the arguments exist but have no "type" key, getInt yields 0, which matches no branch
        // in requestData, so nothing is loaded.
        type = arguments?.getInt("type") ?: TYPE_EVENT
        uid = arguments?.getString("uid") ?: ""
        adapter =
            YueBanTalentAdapter<MultiItemEntity>(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.setHasFixedSize(true)
        // With no item animator, the notifyItemChanged calls from like toggles and count updates
        // redraw rows without a change animation.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            Decoration.builder()
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(3)
                .build()
        )
        // Pull-to-refresh restarts at page 1, so updateView will replace the list rather than
        // append to it.
        refresh.setOnRefreshListener {
            page = 1
            requestData()
        }
        // The page is advanced before the request, so a result arriving with page greater than 1
        // is appended.
        adapter.setOnLoadMoreListener({
            page++
            requestData()
        }, recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            handleItemClick(type, position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            handleItemInnerClick(type, view, position)
        }
        // Returning true consumes the long press, so the normal item click does not fire as well.
        adapter.setOnItemLongClickListener { _, view, position ->
            handleItemLongClick(type, view, position)
            true
        }

        // Loading placeholder; updateView swaps in the no-data view on the first result.
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
    }

    /**
     * First load happens here with page still at 1.
     */
    override fun lazyLoadData() {
        requestData()
    }

    /**
     * Dispatches on the list type, always passing uid and the current page; a type outside 1 to 4
     * sends no request.
     */
    private fun requestData() {
        when (type) {
            TYPE_EVENT -> {
                mPresenter?.getEventList(uid, page)
            }
            TYPE_ACTION -> {
                mPresenter?.addFavort(uid, page)
            }
            TYPE_WORDS -> {
                mPresenter?.getWordsList(uid, page, pageNum)
            }
            TYPE_WATCH -> {
                mPresenter?.getWatchList(uid, page)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_yue_ban_talent, container, false)
    }

    /**
     * Every message stops the refresh spinner and switches the empty view, whatever its type.
     * Types 1 to 4 are handled identically: the payload list replaces the data on page 1 and is
     * appended otherwise. A page with fewer than 10 items ends load-more. Example: page 3 returns
     * 7 items, so they are appended and loadMoreEnd stops further paging, while 10 items call
     * loadMoreComplete and allow page 4.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        refresh?.isRefreshing = false
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
        when (message.type) {
            1 -> {
                // Unchecked cast; the payload is trusted to be a list of adapter entities.
                val list = message.obj as List<MultiItemEntity>
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                if (list.size < 10)
                    adapter.loadMoreEnd()
                else
                    adapter.loadMoreComplete()
            }

            2 -> {
                val list = message.obj as List<MultiItemEntity>
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                if (list.size < 10)
                    adapter.loadMoreEnd()
                else
                    adapter.loadMoreComplete()
            }

            3 -> {
                val list = message.obj as List<MultiItemEntity>
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                if (list.size < 10)
                    adapter.loadMoreEnd()
                else
                    adapter.loadMoreComplete()
            }

            4 -> {
                val list = message.obj as List<MultiItemEntity>
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                if (list.size < 10)
                    adapter.loadMoreEnd()
                else
                    adapter.loadMoreComplete()
            }
        }
    }

    /**
     * Every tap first requires a verified account; otherwise a toast is shown and nothing opens.
     */
    private fun handleItemClick(itemType: Int, position: Int) {
        if (UserManager.instance.accountVerify(requireContext()).not()) {
            ToastUtils.show("请登录")
            return
        }
        when (itemType) {
            TYPE_EVENT -> {
                // Event rows hold Data, and its e_type picks the destination. Values other than
                // the two listed do nothing. The nested data.data is what putDataToIntent later
                // casts to Event.
                val data = adapter.data[position] as Data
                when (data.e_type) {
                    "user_event" -> {
                        goToAnotherActivity(YuebanDetailActivity::class.java, data.data)
                    }
                    "talent_event" -> {
                        goToAnotherActivity(ZhouBianActivityDetailActivity::class.java, data.data)
                    }
                }

            }
            TYPE_ACTION -> goToAnotherActivity(
                YueBanTalentActionDetailActivity::class.java,
                adapter.data[position] as Action
            )
            TYPE_WORDS -> goToAnotherActivity(
                YueBanTalentCommentReplyActivity::class.java,
                adapter.data[position] as Words
            )
            // Only the uid string is passed, which putDataToIntent stores as extra_user_uid.
            TYPE_WATCH -> goToAnotherActivity(
                UserProfileActivity::class.java,
                (adapter.data[position] as Watch).uid
            )
        }

    }

    /**
     * Only action and words lists react to child views; other types stop after the login check.
     */
    private fun handleItemInnerClick(itemType: Int, view: View, position: Int) {
        if (UserManager.instance.accountVerify(requireContext()).not()) {
            ToastUtils.show("请登录")
            return
        }
        when (itemType) {
            YueBanTalentFragment.TYPE_ACTION -> {
                actionClickChild(view, adapter.data[position] as Action, position)
            }
            YueBanTalentFragment.TYPE_WORDS -> {
                actionClickChild(view, adapter.data[position] as Words, position)
            }
        }
    }

    /**
     * Words overload, selected at compile time by the cast in handleItemInnerClick. Any view id
     * not listed opens the reply screen, the same as tapping the content.
     */
    private fun actionClickChild(view: View, words: Words, position: Int) {
        when (view.id) {
            R.id.new_content -> {
                goToAnotherActivity(YueBanTalentCommentReplyActivity::class.java, words)
            }

            R.id.new_img -> {
                goToAnotherActivity(UserProfileActivity::class.java, words.uid)
            }

            R.id.tv_del -> {
                deleteComment(words.comment_id, position)
            }

            R.id.iv_praise -> {
                giveThumbOrCancel(words.comment_id, position)
            }

            R.id.ivVideo -> {
                // 播放视频
                val split = words.videoinfo.videoImg + "$" + words.videoinfo.videoUrl
                // Image and URL travel as one string joined by "$", which putDataToIntent splits
                // again. Example: "a.jpg$b.mp4" becomes extra_video_image "a.jpg" and
                // extra_video_url "b.mp4".
                goToAnotherActivity(VideoPlayActivity::class.java, split)
            }

            R.id.ivImage -> {
                // The preview opens only when the host is YueBanTalentActivity, showing the single
                // image at index 0.
                if (rxContext is YueBanTalentActivity)
                    (rxContext as YueBanTalentActivity).showPic(
                        view as ImageView,
                        listOf(words.imginfo.img),
                        0
                    )
            }

            // prop_type 2 here and 1 for the gift button select the dialog's mode.
            R.id.ibReward -> {
                showRewardDialogFragment(words.uid, words.username, 2)
            }

            R.id.ibSendGift -> {
                showRewardDialogFragment(words.uid, words.username, 1)
            }

            else -> {
                goToAnotherActivity(YueBanTalentCommentReplyActivity::class.java, words)
            }
        }
    }

    /**
     * Action overload of the child-click handler; any id not listed opens MomentDetailActivity
     * with the Action.
     */
    private fun actionClickChild(view: View, action: Action, position: Int) {
        when (view.id) {
            R.id.ivMore -> {
                showPopMore(action)
            }

            R.id.headIv -> {
                goToAnotherActivity(UserProfileActivity::class.java, action.uid)
            }

            R.id.rl_video -> {
                val split = action.multimedia_video.videoImg + "$" + action.multimedia_video.videoUrl
                goToAnotherActivity(VideoPlayActivity::class.java, split)
            }

            R.id.iv_is_like -> {
                // Sends the action's tid with "1" and the row position to the presenter.
                mPresenter?.favorComment(action.tid, "1", position)
            }

            R.id.ibReward -> {
                showRewardDialogFragment(action.uid, action.username, 2)
            }

            R.id.ibSendGift -> {
                showRewardDialogFragment(action.uid, action.username, 1)
            }

            else -> {
                // putDataToIntent has no branch for this activity's simple name, so the intent is
                // started without extras.
                goToAnotherActivity(MomentDetailActivity::class.java, action)
            }
        }
    }

    private fun deleteComment(id: String, position: Int) {
        mPresenter?.delComment(id, position)
    }

    private fun giveThumbOrCancel(id: String, position: Int) {
        mPresenter?.giveThumbOrCancel(id, position)
    }

    /**
     * Long presses only act on words rows; the other type branches are empty.
     */
    private fun handleItemLongClick(itemType: Int, view: View, position: Int) {
        if (UserManager.instance.accountVerify(requireContext()).not()) {
            ToastUtils.show("请登录")
            return
        }
        when (itemType) {
            TYPE_EVENT -> {

            }
            TYPE_ACTION -> {

            }
            TYPE_WORDS -> {
                val words = adapter.data[position] as Words
                // 如果是自己发布的，啥也不干
                if (words.uid == UserManager.instance.getUid()) {
                    // Leaving here skips the shield popup for the current user's own comments.
                    return
                }
                // The popup is given the presenter, author uid, comment id, the "comment" type and
                // the row position.
                val popup = YueBanCommentShieldPopup(requireContext(), -1, -1)
                popup.setData(mPresenter)
                popup.setUid(words.uid)
                popup.setId(words.comment_id)
                popup.setType("comment")
                popup.setPosition(position)
                popup.showPopupWindow()
                popup.isFocusable = true
            }
            TYPE_WATCH -> {

            }
        }
    }

    private fun showPopMore(action: Action) {
        // Repeats the login check but, unlike the click handlers, fails silently without a toast.
        if (UserManager.instance.accountVerify(requireContext())) {
            val popup = MomentMorePopup(
                requireContext(),
                "square",
                action.tid,
                action.uid,
                action.is_attention == "1",
                ShareInfo(null, null, null, null)
            )
            popup.showPopupWindow()
            popup.isFocusable = true
        }
    }

    /**
     * The payload is ignored; any moment update reloads the list from page 1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_update")
    private fun updateComment(moment: String) {
        page = 1
        requestData()
    }

    /**
     * Expects "id#count", for example "42#7" giving id "42" and count "7". A payload without "#"
     * makes split[1] throw. Only rows whose id matches and whose count differs are changed and
     * redrawn.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_update_num")
    private fun updateCommentNum(num: String) {
        when (type) {
            TYPE_EVENT -> {

            }
            TYPE_ACTION -> {
                val split = num.split("#")
                val id = split[0]
                val newNum = split[1]
                adapter.data.forEachIndexed { index, any ->
                    if ((any as Action).tid == id && any.commentNum != newNum) {
                        any.commentNum = newNum
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            TYPE_WORDS -> {
                val split = num.split("#")
                val id = split[0]
                val newNum = split[1]
                adapter.data.forEachIndexed { index, any ->
                    if ((any as Words).comment_id == id && any.comment_num != newNum) {
                        any.comment_num = newNum
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            TYPE_WATCH -> {

            }
        }
    }

    /**
     * Removes the first Action whose tid equals the payload. The return exits deleteMoment itself,
     * so iteration never continues over the list just shortened.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_delete")
    private fun deleteMoment(moment: String) {
        when (type) {
            TYPE_EVENT -> {

            }
            TYPE_ACTION -> {
                adapter.data.forEachIndexed { i, ac ->
                    if ((ac as Action).tid == moment) {
                        adapter.remove(i)
                        return
                    }
                }
            }
            TYPE_WORDS -> {

            }
            TYPE_WATCH -> {

            }
        }
    }

    /**
     * The payload is unused; the list reloads from page 1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "yueban_act_update_list")
    private fun updateActivity(idList: String) {
        page = 1
        requestData()
    }

    /**
     * The payload is unused; the list reloads from page 1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "yueban_attention_update")
    private fun updateAttention(uid: String) {
        page = 1
        requestData()
    }

    /**
     * No thread mode is given here. The visibility check lets only the fragment currently shown
     * open the viewer, even when sibling fragments are also subscribed.
     */
    @Subscriber(tag = "default_tag")
    private fun showPicEvent(md: ShowPicEvent) {
        if (isFragmentVisible() && rxContext is YueBanTalentActivity) {
            (rxContext as YueBanTalentActivity).showPic(md.imageView, md.imageList, md.index)
        }
    }

    /**
     * Applies presenter results to a words row. Flag 1 toggles the like: "0" becomes "1" and the
     * count rises, any other value becomes "0" and the count falls, for example 5 likes with "0"
     * become 6 with "1". Flag 2 removes the row.
     */
    fun updateComment(flag: Int, position: Int) {
        val words = adapter.data[position] as Words
        when (flag) {
            1 -> {
                if (words.userIsLike == "0") {
                    words.userIsLike = "1"
                    words.like_num++
                } else {
                    words.userIsLike = "0"
                    words.like_num--
                }
                adapter.notifyItemChanged(position)
            }
            2 -> {
                adapter.remove(position)
            }
        }
    }

    /**
     * Same like toggle for an action row; flags other than 1 change nothing.
     */
    fun updateAction(flag: Int, position: Int) {
        val action = adapter.data[position] as Action
        when (flag) {
            1 -> {
                if (action.userIsLike == "0") {
                    action.userIsLike = "1"
                    action.likeNum++
                } else {
                    action.userIsLike = "0"
                    action.likeNum--
                }
                adapter.notifyItemChanged(position)
            }

        }
    }

    /**
     * Packs the receiver's uid, nickname and prop_type (1 gift, 2 reward) as arguments for the
     * dialog.
     */
    private fun showRewardDialogFragment(uid: String, nickname: String, type: Int) {
        val bundle = Bundle()
        bundle.putInt("prop_type", type)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        rewardDialogFragment = RewardDialogFragment.newInstance(bundle)
        rewardDialogFragment?.show(childFragmentManager, "RewardDialogFragment")
    }

    /**
     * Opens the activity after putDataToIntent fills extras keyed on the class's simple name; a
     * null payload starts it with no extras.
     */
    private fun <T : Any> goToAnotherActivity(activity: Class<out Activity>, t: T?) {
        val intent = Intent(requireContext(), activity)
        putDataToIntent(activity.simpleName, intent, t)
        startActivity(intent)
    }

    /**
     * Each branch casts the payload to the type that destination expects, so the caller must pass
     * the matching type; names without a branch get no extras.
     */
    private fun <T : Any> putDataToIntent(activity: String, intent: Intent, t: T?) {
        if (t != null) {
            when (activity) {
                "UserProfileActivity" -> {
                    intent.putExtra("extra_user_uid", t as String)
                }

                "YueBanTalentCommentReplyActivity" -> {
                    intent.putExtra("extra_id", (t as Words).comment_id)
                }
                "YueBanTalentActionDetailActivity" -> {
                    // The whole Action is sent as a JSON string rather than as separate extras.
                    intent.putExtra("extra_event_info", GsonKit.objectToJson(t as Action))
                }
                "VideoPlayActivity" -> {
                    val split = (t as String).split("$")
                    intent.putExtra("extra_video_image", split[0])
                    intent.putExtra("extra_video_url", split[1])
                }
                "ZhouBianActivityDetailActivity" -> {
                    // Converted through the detail activity's own fromEvent before being attached
                    // under "bean".
                    val bean = ZhouBianActivityDetailActivity.fromEvent(t as Event)
                    intent.putExtra("bean", bean)
                }
                "YuebanDetailActivity" -> {
                    val data = t as Event
                    intent.putExtra("tid", data.tid)
                    // String flags "1" become booleans; any other value, including null, is false.
                    intent.putExtra("isMyAct", data.is_self == "1")
                    intent.putExtra("isApplied", data.is_apply == "1")
                }
            }
        }


    }


}
