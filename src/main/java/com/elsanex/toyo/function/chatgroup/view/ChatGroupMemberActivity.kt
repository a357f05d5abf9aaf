/*
 * Shows a paged list of the members of the chat group whose tid arrives through start. onCreate
 * inflates the layout, then initView reads tid and wires the adapter and listeners, then initData
 * fetches page 1. After that, the adapter's load-more callback fetches each later page. The page
 * field is shared by every request: it moves forward before each fetch and moves back when a
 * load-more fails. Tapping a row opens that user's profile, tapping a child view shows the avatar
 * enlarged, and back presses first go through the image watcher.
 */
package com.elsanex.toyo.function.chatgroup.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.User
import me.valmetor.base.net.execute
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

class ChatGroupMemberActivity : BaseActivity<BasePresenter<*>?>() {
    /**
     * Number of the last page requested, starting at 1. It is sent as the "page" parameter.
     */
    private var page = 1
    private lateinit var mAdapter: UsersAdapter
    private lateinit var tid: String
    private lateinit var imageWatcherUtils: ImageWatcherUtils

    private fun getChatGroupMembers(refresh: Boolean) {
        // On refresh, page resets to 1. Otherwise it moves one step forward, so from page 2 a
        // load-more asks for page 3.
        page = if (refresh) 1 else page + 1
        launch({
            val map: MutableMap<String, String> = mutableMapOf()
            map["token"] = TokenManager.getInstance().token
            map["page"] = page.toString()
            map["tid"] = tid
            execute {
                api.getChatGroupMembers(map)
            }
        }, { result ->
            mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
            if (result is Result.Success) {
                // Only a refresh drops the old rows. A load-more appends to them.
                if (refresh) mAdapter.data.clear()
                mAdapter.addData(result.data)
                // Fewer than a full page means there is nothing more to load
                if (result.data.size < 10) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            } else {
                // Rolls back the page that failed to load, so a retry asks for it again. On
                // refresh, page stays at 1.
                if (!refresh) page--
                mAdapter.loadMoreFail()
            }
        })
    }

    private fun onLoadMore() = getChatGroupMembers(false)

    private fun onMemberClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val user = adapter.getItem(position) as User
        UserProfileActivity.start(this, user.uid)
    }

    private fun onAvatarClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast needs the clicked child to be an ImageView, or it throws ClassCastException.
        val user = adapter.data[position] as User

        // 展示头像大图
        imageWatcherUtils.show(view as ImageView, user.avatar)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun initData() = getChatGroupMembers(true)

    override fun initView() {
        // If the extra is missing, tid becomes an empty string and requests still send it.
        tid = intent.getStringExtra("tid") ?: ""
        imageWatcherUtils = ImageWatcherUtils(this)
        findViewById<TextView>(R.id.tvTitle).text = "群聊成员"
        mAdapter = UsersAdapter(mutableListOf()).apply {
            openLoadAnimation()
            setEmptyView(EmptyViewFactory.createEmptyView("加载中..."))
            setOnLoadMoreListener({ onLoadMore() }, findViewById(R.id.rvMembers))
        }

        ArmsUtils.configRecycleView(findViewById(R.id.rvMembers), LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rvMembers).run {
            adapter = mAdapter
            mAdapter.setOnItemClickListener { adapter, view, position ->
                onMemberClick(
                    adapter,
                    view,
                    position
                )
            }
            // -------------- 点击头像 --------------------
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                onAvatarClick(adapter, view, position)
            }
        }
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { onBackClick(it) }
    }

    override fun onBackPressed() {
        // The activity closes only when canGoBack() returns true. Otherwise this press does
        // nothing here. The flBack button goes through this same check.
        val canGoBack = imageWatcherUtils.canGoBack()

        if (canGoBack) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come first so findViewById in initView finds the views. initView
        // must run before initData because the request reads the lateinit tid and mAdapter.
        setContentView(R.layout.activity_circle_member)
        initView()
        initData()
    }

    companion object {
        /**
         * Stores tid under the "tid" key, which is the same key initView reads.
         */
        fun start(activity: Activity, tid: String) {
            val intent = Intent(activity, ChatGroupMemberActivity::class.java).apply {
                putExtra("tid", tid)
            }
            activity.startActivity(intent)
        }
    }
}
