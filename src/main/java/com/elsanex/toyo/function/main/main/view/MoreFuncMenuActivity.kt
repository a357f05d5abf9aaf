/*
 * Shows a server-supplied list of extra menu entries and opens a different screen for each entry
 * type when one is tapped. The start helper stores an optional CircleData under
 * "selectedCircleData", initView reads it back and wires the list and click dispatch, and initData
 * then requests the menu once. The request carries the token, type "moreMenu" and number "2"; any
 * entry of type "search" is dropped before the rest are appended to the adapter. Entries such as
 * comment, recommend, attention, talent, member, event, square and all react only when CircleData
 * was supplied, and otherwise a tap does nothing.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.chatgroup.view.ChatGroupActivity
import com.elsanex.toyo.function.course.view.HomeCoursePackageActivity
import com.elsanex.toyo.function.help.HelpCenterActivity
import com.elsanex.toyo.function.main.main.adapter.MoreFuncAdapter
import com.elsanex.toyo.function.main.main.view.circle.CircleListActivity
import com.elsanex.toyo.function.main.main.view.circle.CircleParkDetailActivity
import com.elsanex.toyo.function.main.more.promotion.view.SelfPromotionActivity
import com.elsanex.toyo.function.main.squre.view.HomeMomentActivity
import com.elsanex.toyo.function.main.squre.view.SquareActivity
import com.elsanex.toyo.function.main.squre.view.topic.HotTopicActivity
import com.elsanex.toyo.function.old.tuodan.view.MapActivity
import com.elsanex.toyo.function.paycircle.HotCircleActivity
import com.elsanex.toyo.function.personalcircle.activity.PersonalCircleActivity
import com.elsanex.toyo.function.refactor.RefactorActivity
import com.elsanex.toyo.function.sport.view.circle.CircleMemberActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentActivity
import com.elsanex.toyo.function.tuqu.view.HomeCardNotesActivity
import com.elsanex.toyo.function.vip.SingleVipActivity
import com.elsanex.toyo.voiceroom.view.VoiceRoomListActivity
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.HomepageMenuBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager
import org.simple.eventbus.EventBus
import unnamed.HotTopicEvent
import com.elsanex.toyo.common.UserManager

class MoreFuncMenuActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Created on first access in initView when it is attached to the RecyclerView; loadMoreMenu
     * later appends to this same instance.
     */
    private val adapter by lazy { MoreFuncAdapter() }
    /**
     * Stays null when the caller passed no circle, which silently disables every branch below that
     * is wrapped in circleData?.let.
     */
    private var circleData: CircleData? = null

    companion object {
        /**
         * The extra key must match the one read in initView; a null circleData is stored as-is and
         * read back as null.
         */
        fun start(activity: Activity, circleData: CircleData?) {
            val intent = Intent(activity, MoreFuncMenuActivity::class.java)
            intent.putExtra("selectedCircleData", circleData)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        // initView runs first so circleData is read, the click listener is set and the adapter is
        // attached before the asynchronous load can append rows.
        initData()
    }

    override fun initView() {
        circleData = intent.getParcelableExtra("selectedCircleData")

        findViewById<TextView>(R.id.tvTitle).text = "更多"
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        // Each row is cast to HomepageMenuBean and dispatched on its type string; a type not
        // listed in the when matches no branch, so the tap is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as HomepageMenuBean
            when (item.type) {
                "lovers_road" -> {
                    // A missing or empty park_id shows a toast instead of opening the park detail
                    // screen.
                    if (item.park_id.isNullOrEmpty()) {
                        ToastUtils.show("暂未开放情侣路")
                    } else {
                        CircleParkDetailActivity.start(this, item.park_id, item.name, true)
                    }
                }
                "self_help" -> {
                    // 自由助力页面
                    SelfPromotionActivity.start(this, item.name, "self_help_title")
                }

                "lovers_road_dating" -> {
                    // 情侣约会页面
                    SelfPromotionActivity.start(this, item.name, "love_road_title")
                }
                "weekend_dating" -> {
                    // 周末约会页面
                    SelfPromotionActivity.start(this, item.name, "weekend_dating_title")
                }
                "note_card" -> {
                    // 帖子分类页面
                    HomeCardNotesActivity.start(this)
                }

                "topic" -> {
                    //话题
                    EventBus.getDefault().postSticky(HotTopicEvent())
                    // The sticky event is posted before the screen starts, so HotTopicActivity can
                    // still receive it when it registers after this post.
                    HotTopicActivity.start(this, item.name, "")
                }

                "self" -> {
                    // 个人空间
                    PersonalCircleActivity.start(this, item.name, null)
                }
                "ouyu" -> {
                    //欧遇
                    SquareActivity.start(this, item.name)
                }
                "near" -> {
                    // 附近圈
                    if (UserManager.getInstance().checkLogin(this)) {
                        // The map opens only when checkLogin returns true.
                        startActivity(Intent(this, MapActivity::class.java))
                    }
                }
                "locus" -> {
                    //足迹
                    SquareActivity.start(this, item.name)
                }
                "video" -> {
                    //视频
                    YueBuMethodActivity.start(this, item.name)
                }
                "comment" -> {
                    //评论
                    circleData?.let {
                        // circleData only gates this entry and is not passed on; comment,
                        // recommend, attention and all differ only by the fixed number given to
                        // HomeMomentActivity (1, 2, 3 and 9).
                        HomeMomentActivity.start(this, 1)
                    }
                }
                "recommend" -> {
                    // 推荐
                    circleData?.let {
                        HomeMomentActivity.start(this, 2)
                    }
                }
                "attention" -> {
                    // 关注
                    circleData?.let {
                        HomeMomentActivity.start(this, 3)
                    }
                }
                "talent" -> {
                    // 人才
                    circleData?.let {
                        // talent and event both open HikingActivity and pass item.type, so that
                        // screen receives the type to tell the two apart, along with the circle's
                        // cid.
                        HikingActivity.start(this, item.type, item.name, it.cid)
                    }
                }
                "member" -> {
                    // 成员
                    circleData?.let {
                        // is_join is turned into a Boolean, so only the value 1 counts as joined;
                        // for example is_join 0 or 2 both pass false.
                        CircleMemberActivity.start(
                            this,
                            it.cid,
                            it.is_join == 1,
                            "circle_type_free"
                        )
                    }
                }
                "chat_group" -> {
                    // 聊天室
                    ChatGroupActivity.start(this)
                }

                "event" -> {
                    // 活动
                    circleData?.let {
                        HikingActivity.start(this, item.type, item.name, it.cid)
                    }
                }
                "square" -> {
                    //动态
                    circleData?.let {
                        // Builds the Intent by hand, passing the circle's cid as "extra_id" and
                        // the entry name as "title".
                        val intent = Intent(this, SportMomentActivity::class.java)
                        intent.putExtra("extra_id", it.cid)
                        intent.putExtra("title", item.name)
                        startActivity(intent)
                    }
                }
                "circle" -> {
                    //圈子
                    CircleListActivity.start(this, "circle", item.name, null)
                }
                "all" -> {
                    // 最新
                    circleData?.let {
                        HomeMomentActivity.start(this, 9)
                    }
                }
                "n_e_room" -> {
                    // 互动聊天室
                    VoiceRoomListActivity.start(this)
                }
                "course_package" -> {
                    // 课程包页面
                    HomeCoursePackageActivity.start(this, item.name)
                }
                "audio_vip" -> {
                    // 会员卡
                    SingleVipActivity.start(this)
                }
                "refactor" -> {
                    RefactorActivity.start(this@MoreFuncMenuActivity)
                }
                "toll" -> {
                    // 付费圈
                    val title = item.name
                    // The entry name goes to HotCircleActivity under the "title" extra.
                    val intent = Intent(this, HotCircleActivity::class.java)
                    intent.putExtra("title", title)
                    startActivity(intent)
                }
                "help" -> {
                    // 帮助中心
                    HelpCenterActivity.start(this)
                }
            }
        }

    }

    override fun initData() {
        loadMoreMenu()
    }

    private fun loadMoreMenu() {
        // A failed or non-success result leaves the list empty and shows a short message.
        launch(
            block = { loadMenuItems() },
            onResult = { result ->
                when (result) {
                    is Result.Success -> {
                        // For example, a response of [topic, search, help] leaves [topic, help].
                        val filteredData = result.data

                            .filter { menuItem -> menuItem.type != "search" }
                        // addData appends to what the adapter already holds; the list starts empty
                        // and this runs only once, from initData.
                        adapter.addData(filteredData)
                    }

                    else -> {
                        ToastUtils.show("加载失败，请稍后重试")

                    }
                }
            }
        )
    }

    private suspend fun loadMenuItems(): Result<List<HomepageMenuBean>> {
        val params = mutableMapOf<String, String>()
        // The token is read at request time, so the value current when the screen loads is the one
        // sent.
        params["token"] = TokenManager.getInstance().getToken()
        params["type"] = "moreMenu" // 明确指定这是更多菜单的请求
        params["number"] = "2"
        // execute wraps the API call into the Result that loadMoreMenu branches on, where anything
        // other than Success leads to the failure toast.
        return execute { getApi().getHomepageMoreMenu(params) }
    }
}
