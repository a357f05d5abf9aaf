/*
 * Lists the members of a circle or topic with paging, lets the user join or leave, and opens
 * member profiles or avatars. onCreate reads the intent extras before building views and loading
 * data, because both steps use the lateinit cid, circleType and topicId. Presenter replies arrive
 * in updateView keyed by type: 1 replaces the list, 2 appends a page, 3 confirms a join or exit,
 * and 10 reports the current membership. joinedCircle is the shared state that sets the button
 * label and is passed to joinOrExitCircle. Handlers on the filter-change and login EventBus tags
 * reload the data.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.function.main.main.bean.CircleStatus
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.net.bean.User
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import unnamed.CircleMemberPresenter
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.common.UserManager
import java.util.concurrent.TimeUnit

/**
 * 功能描述：圈子成员列表
 */
class CircleMemberActivity: BaseActivity<CircleMemberPresenter>() {
    /**
     * Every presenter call receives this id, and it is the payload posted on
     * "join_or_exit_circle".
     */
    private lateinit var cid: String
    private lateinit var mAdapter: UsersAdapter
    /**
     * Starts false and is first overwritten by the intent extra. Type-10 status replies then set
     * it, and type-3 confirmations flip it.
     */
    private var joinedCircle: Boolean = false

    /**
     * Falls back to "circle_type_free" when the extra is missing, and only that value shows the
     * filter button.
     */
    private lateinit var circleType: String

    /**
     * An empty value means a circle rather than a topic. It chooses the label word and decides
     * whether the filter screen gets extra_id.
     */
    private lateinit var topicId: String


    init {
        mPresenter = CircleMemberPresenter(this)
    }

    private lateinit var imageWatcherUtils: ImageWatcherUtils

    /**
     * 初始化参数
     */

    private fun initArguments() {
        imageWatcherUtils = ImageWatcherUtils(this)
        // Launcher.start always supplies this extra; an intent without it throws here.
        this.cid = intent.getStringExtra("extra_id")!!
        this.circleType = intent.getStringExtra("circleType") ?: "circle_type_free"
        // Passing the current field as the default keeps it false when the extra is absent.
        this.joinedCircle = intent.getBooleanExtra("isJoinCircle", joinedCircle)
        this.topicId = intent.getStringExtra("topicId") ?: ""

    }

    @Subscriber(tag = "filter_changed_update_data")
    fun handleEvent(msg: String){
        // The message body is ignored; any post on this tag reloads the first page and the
        // membership status.
        initData()
    }

    override fun initData() {
        // The true flag is sent for a fresh load, while the load-more listener sends false.
        mPresenter?.loadMembers(this.cid,true, circleType,topicId)
        mPresenter?.loadCircleStatus(cid, topicId)
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.flBack)
            .setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvTitle).text = "成员"

        ViewUtil.showIf(findViewById<ImageView>(R.id.ivRight), circleType == "circle_type_free")

        findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.ic_common_filter)
        findViewById<ImageView>(R.id.ivRight).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            // When the user is not logged in, a tap does nothing.
            if (UserManager.getInstance().isLoggedIn ) {
                val intent = Intent(this, LessFilterActivity::class.java)
                intent.putExtra("businessType","TuBuCircle")
                // For a topic, the filter screen opens without extra_id.
                if (topicId.isEmpty()) {
                    intent.putExtra("extra_id", cid)
                }
                startActivity(intent)
            }
        }

        // Uses the circle word when topicId is empty and the topic word otherwise; the same choice
        // is repeated in updateView.
        val str = if (TextUtils.isEmpty(topicId)) "圈子" else "话题"

        if (this.joinedCircle) {
            findViewById<AppCompatTextView>(R.id.tvJoinExit).text = "退出${str}"
        } else {
            findViewById<AppCompatTextView>(R.id.tvJoinExit).text = "加入${str}"
        }
        this.mAdapter = UsersAdapter(ArrayList())
        // This loading placeholder stays until the first reply, when updateView replaces it with
        // the no-data view.
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中，请稍候..."))
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener({
            mPresenter?.loadMembers(cid,false,circleType, topicId)
        }, findViewById(R.id.rvMembers))
        findViewById<RecyclerView>(R.id.rvMembers).apply {
            this.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
            this.adapter = this@CircleMemberActivity.mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val user = adapter.getItem(position) as User
            UserProfileActivity.start(this, user.uid)
        }
        // The tapped child view is cast to ImageView and handed to the image watcher with that
        // user's avatar.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val n = adapter.data[position] as User
            imageWatcherUtils.showImage(view as ImageView, n.avatar)
        }
        // throttleFirst lets one tap through and drops the rest for 1200 ms; taps at 0, 500 and
        // 1300 ms send the first and third.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvJoinExit))
            .throttleFirst(1200L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (UserManager.getInstance()
                        .accountVerify(this@CircleMemberActivity)
                ) {
                    mPresenter?.joinOrExitCircle(cid, joinedCircle, topicId)
                    // The button stays disabled until a type-3 reply turns it back on, so no
                    // second request goes out while one is pending. It is disabled only when
                    // accountVerify passed.
                    findViewById<AppCompatTextView>(R.id.tvJoinExit).isEnabled = false
                }
            }
    }

    @Subscriber(tag = "send_login")
    fun loginUpdateCircleStatus(str:String) {
        mPresenter?.loadCircleStatus(cid, topicId)
    }

    override fun onBackPressed() {
        // Back closes the activity only when canClose() returns true; otherwise the press is
        // ignored here.
        if (imageWatcherUtils.canClose()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_member)
        this.initArguments()
        this.initView()
        this.initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every reply shows the join/exit button and swaps in the no-data empty view, so an empty
        // list then shows that text.
        ViewUtil.show(findViewById<AppCompatTextView>(R.id.tvJoinExit))
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
        when (message.type) {
            1 -> {
                val members = message.obj as List<User>
                mAdapter.setNewData(members)
                mAdapter.loadMoreComplete()
                // A page of 7 members ends load-more at once. A full page of 10 keeps it open, so
                // one more request is made, and an empty reply then ends it.
                if (members.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val members = message.obj as List<User>
                mAdapter.addData(members)
                mAdapter.loadMoreComplete()
                if (members.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            3 -> {
                // The first page is reloaded because the member list changed after joining or
                // leaving.
                mPresenter?.loadMembers(cid,true, circleType, topicId)
                findViewById<AppCompatTextView>(R.id.tvJoinExit).isEnabled = true
                var str = if (TextUtils.isEmpty(topicId)) "圈子" else "话题"
                // Flips the state the request was sent with, then updates the label and toast to
                // match.
                if (joinedCircle) {
                    joinedCircle = false
                    findViewById<AppCompatTextView>(R.id.tvJoinExit).text = "加入${str}"
                    ToastUtils.show("已退出${str}")
                } else {
                    joinedCircle = true
                    findViewById<AppCompatTextView>(R.id.tvJoinExit).text = "退出${str}"
                    ToastUtils.show("已加入${str}")

                }
                // Broadcasts the circle id so that other subscribers of this tag can react to the
                // membership change.
                EventBus.getDefault().post(cid, "join_or_exit_circle")
            }
            10 -> {
                val status = message.obj as CircleStatus
                // Only an is_join value of 1 counts as joined; any other value is treated as not
                // joined.
                joinedCircle = status.is_join == 1
                var str = if (TextUtils.isEmpty(topicId)) "圈子" else "话题"
                if (joinedCircle) {
                    findViewById<AppCompatTextView>(R.id.tvJoinExit).text = "退出${str}"
                } else {
                    findViewById<AppCompatTextView>(R.id.tvJoinExit).text = "加入${str}"
                }
            }
        }
    }

    companion object Launcher {
        /**
         * Writes the four extras that initArguments reads. The defaults describe a plain free
         * circle with no topic.
         */
        fun start(context: Context, cid: String, isJoinCircle: Boolean, circleType:String = "circle_type_free", topicId:String = ""){
            context.startActivity(Intent(context, CircleMemberActivity::class.java).apply {
                this.putExtra("extra_id", cid)
                this.putExtra("isJoinCircle", isJoinCircle)
                this.putExtra("circleType", circleType)
                this.putExtra("topicId", topicId)
            })
        }
    }
}
