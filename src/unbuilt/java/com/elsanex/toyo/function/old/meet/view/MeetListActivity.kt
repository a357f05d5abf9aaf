package com.elsanex.toyo.function.old.meet.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.function.old.meet.adapter.MeetUserAdapter
import com.elsanex.toyo.function.old.meet.bean.MeetUsersListInfo
import com.elsanex.toyo.function.person.view.UserProfileActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.MeetPresenter
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class MeetListActivity : BaseSwipeBackActivity<MeetPresenter>() {
    private lateinit var meetUserAdapter: MeetUserAdapter

    override fun initData() {
        // true asks for the first page and is also used for pull-to-refresh, while load-more
        // passes false.
        mPresenter?.loadMeetUsers(true)
    }

    override fun initView() {
        mPresenter = MeetPresenter(this)
        RxView.clicks(findViewById(R.id.toolbar_back)).subscribe(object : ClickConsumer<Any?> {
            override fun accept(t: Any?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = "遇见"

        ArmsUtils.setSwipeRefresh(findViewById(com.elsanex.toyo.R.id.swipe_refresh_layout), com.elsanex.toyo.R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.loadMeetUsers(true)
                // The spinner is cleared after a fixed 1500 ms, whether or not the reload has
                // answered by then.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ClickConsumer<Long> {
                            override fun accept(t: Long) {
                                findViewById<SwipeRefreshLayout>(com.elsanex.toyo.R.id.swipe_refresh_layout)?.isRefreshing = false
                            }
                        })
            }
        })
        //初始化适配器
        ArmsUtils.configRecycleView(findViewById(com.elsanex.toyo.R.id.rvList), LinearLayoutManager(rxContext))
        meetUserAdapter = MeetUserAdapter(ArrayList())
        findViewById<RecyclerView>(com.elsanex.toyo.R.id.rvList).adapter = meetUserAdapter
        meetUserAdapter.openLoadAnimation()
        // Load-more fires once the list is scrolled to within one item of its end.
        meetUserAdapter.setPreLoadNumber(1)
        meetUserAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.loadMeetUsers(false)
            }
        }, findViewById(com.elsanex.toyo.R.id.rvList))

        meetUserAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val chatUserInfoEntity: MeetUsersListInfo.UsersList.MeetUser? = meetUserAdapter.getItem(position)
                if (chatUserInfoEntity != null) {
                    // Clear the unread count locally so the row redraws without it before the
                    // presenter opens the user.
                    if (chatUserInfoEntity.msg_num != "0")
                        chatUserInfoEntity.msg_num = "0"
                    meetUserAdapter.notifyItemChanged(position)
                    mPresenter?.openMeetUser(chatUserInfoEntity)
                }
            }
        })
        meetUserAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val chatUserInfoEntity: MeetUsersListInfo.UsersList.MeetUser? = meetUserAdapter.getItem(position)
                val intent = Intent(rxContext, UserProfileActivity::class.java)
                intent.putExtra("extra_user_uid", chatUserInfoEntity?.tuid)
                startActivity(intent)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_meet_list)
        // initView must run before initData, because it creates the presenter that initData calls
        // through mPresenter?.; otherwise the first load is silently skipped.
        initView()
        initData()
    }

    /**
     * Type 1 replaces the list with a first page; type 2 appends a further page.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<MeetUsersListInfo.UsersList.MeetUser>

                meetUserAdapter.setNewData(list)
                // A page shorter than 10 items is taken as the last one. For example, 7 items stop
                // any further load-more requests.
                if (list.size < 10) {
                    meetUserAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val list = message.obj as MutableList<MeetUsersListInfo.UsersList.MeetUser>
                meetUserAdapter.addData(list)
                // Mark this load finished before a possible loadMoreEnd, so a short page ends
                // paging rather than leaving the footer loading.
                meetUserAdapter.loadMoreComplete()
                if (list.size < 10) {
                    meetUserAdapter.loadMoreEnd()
                }
            }
        }
    }
}
