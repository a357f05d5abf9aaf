package com.elsanex.toyo.function.selfwalking.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.selfwalking.bean.StatusInfo
import com.umeng.pro.SelfWalkingPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_self_walking_yuebu_community.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

/**
 * 约步社群成员列表
 */
class YuebuCommunityActivity : BaseSwipeBackActivity<SelfWalkingPresenter>() {

    private lateinit var mAdapter: UsersAdapter
    private var parkId: String? = null
    /**
     * This is assigned only when a type 0 message arrives. The click listeners, the menu and
     * branches 4 and 5 all read it, so they depend on the status having loaded first.
     */
    private lateinit var statusInfo: StatusInfo

    override fun initData() {
        mPresenter?.getYuebuServiceStatus(parkId)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "约步社群列表"
        iv_right.setImageResource(R.drawable.ic_common_intro)

        //关闭下拉刷新
        swipeRefreshLayout.isEnabled = false

        // adapter
        mAdapter = UsersAdapter(ArrayList())
        mAdapter.openLoadAnimation()
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无社群成员"))

        // recycler view
        rvUsers.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvUsers.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            if (statusInfo.vipStatus == "1") {
                //已经是vip成员，允许点击用户，点击用户后跳转个人主页
                val user = mAdapter.getItem(position)
                mPresenter?.toPersonHomeInfoActivity(user?.uid!!)
            } else {
                ToastUtils.show("加入约步社群才能与成员互动")
            }
        }

        //开通vip用户
        openVip.setOnClickListener {
            mPresenter?.showPayYuebuServiceDialog(parkId, statusInfo.price)
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message type clears the refresh spinner before it is handled.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            0 -> {
                // 获取状态并渲染UI
                statusInfo = message.obj as StatusInfo
                //显示开通vip按钮
                ViewUtil.show(openVip)
                //隐藏loading
                ViewUtil.hide(flLoading)

                // Only "0" takes the non-member path. Any other value gets member views, while the
                // item click allows only "1".
                if (statusInfo.vipStatus == "0") {
                    //显示非vip的view
                    //渲染公告成员 Item
                    mAdapter.setNewData(statusInfo.users)
                    iv_right.setOnClickListener {
                        mPresenter?.openWebPage("约步社群说明", statusInfo.imgUrl)
                    }
                } else {
                    //显示vip用户的view
                    updateVIPStatusViews()
                }
                //显示右上角图标
                ViewUtil.show(iv_right)
            }
            1 -> {
                // 设置下拉刷新数据
                val users = message.obj as List<User>
                mAdapter.setNewData(users)
                // Fewer than 10 users is taken as the last page. For example, 7 users stops
                // load-more right after this refresh.
                if (users.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                // 设置上拉加载数据
                val users = message.obj as List<User>
                mAdapter.addData(users)
                mAdapter.loadMoreComplete()
                // A short page ends load-more here too, after the current load is marked complete.
                if (users.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            4 -> {
                // 提示支付约步服务包成功
                ToastUtils.show("已加入约步社群")
                // This switches to member views and reloads before the cached status flips to "1".
                // The item click reads vipStatus only when tapped, so the order does not affect
                // it.
                updateVIPStatusViews()
                statusInfo.vipStatus = "1"
                mPresenter?.getYuebuCommunityUsers(parkId, true)
            }
            5 -> {
                // 提示是否成功
                ToastUtils.show("已完成")
                // Toggles the cached visibility locally instead of refetching the status, so the
                // menu sees the new value.
                if (statusInfo.isVisible == 1) {
                    statusInfo.isVisible = 0
                } else {
                    statusInfo.isVisible = 1
                }
                mPresenter?.getYuebuCommunityUsers(parkId, true)
            }
            3 -> {
                // 提示退出成功并关闭当前 Activity
                ToastUtils.show("已退出约步社群")
                onBackPressed()
            }
            else -> {
            }
        }
    }

    /**
     * 收到筛选变化事件后，刷新成员列表
     */
    @Subscriber(tag = "filter_changed_update_data")
    fun filterChangedEvent(msg: String) {
        mPresenter?.getYuebuCommunityUsers(parkId, true)
    }

    init {
        mPresenter = SelfWalkingPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_walking_yuebu_community)
        // initVar must run before initData so that parkId is set for the status request.
        initVar()
        initView()
        initData()
    }

    /********************************************************************** 各种私有方法 **********************************************************************/

    /**
     * 加载公园id变量
     */
    private fun initVar() {
        parkId = intent.getStringExtra("parkId")
    }

    /**
     * 设置社群的控制逻辑
     */
    private fun updateVIPStatusViews() {
        ViewUtil.hide(openVip)
        // 刷新社群成员
        mPresenter?.getYuebuCommunityUsers(parkId, true)
        // Pull-to-refresh stays off for non-members. This is the only place it is turned on.
        swipeRefreshLayout.isEnabled = true
        // swipeRefreshLayout
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.getYuebuCommunityUsers(parkId, true)
            // The refresh indicator is cleared by this callback rather than by the reload's
            // result. bindToLifecycle ties the callback to this activity.
            Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(aLong: Long) {
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    })

        })
        // adapter
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getYuebuCommunityUsers(parkId, false)
        }, rvUsers)
        // Members get the more menu in place of the intro page.
        iv_right.setImageResource(R.drawable.icon_more)
        iv_right.setOnClickListener { mPresenter?.showYuebuCommunityMenu(iv_right, statusInfo) }
    }
}
