package com.elsanex.toyo.function.selfwalking.view.moment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.function.main.squre.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.FriendMomentPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.common_activity_single_list_layout.*

import java.util.concurrent.TimeUnit

import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit

class FriendMomentMsgActivity : BaseSwipeBackActivity<FriendMomentPresenter>(){

    private lateinit var adapter: MomentMessageAdapter
    private var parkId: String? = ""

    override fun initData() {
        parkId = intent.getStringExtra("park_id")
        mPresenter = FriendMomentPresenter(this)
        // With no park_id extra, nothing is requested and the list keeps its loading view.
        parkId?.let { mPresenter?.getMomentMessages(it, true) }
    }

    override fun initView() {
        RxView.clicks(findViewById<View>(com.elsanex.toyo.R.id.toolbar_back)).subscribe{onBackPressed()}
        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        val tvTool = findViewById<TextView>(com.elsanex.toyo.R.id.toolbar_right_tv)
        tvTitle.text = "消息"
        tvTool.visibility = View.VISIBLE
        tvTool.text = "一键已读"
        RxView.clicks(tvTool).subscribe{
            parkId?.let { mPresenter?.clearUnreadMsg(it) }
        }
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, com.elsanex.toyo.R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                parkId?.let { mPresenter?.getMomentMessages(it, true) }
                // 1.5 秒后收起刷新动画
                Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        swipeRefreshLayout?.isRefreshing = false
                    }
            }
        })

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))

        adapter = MomentMessageAdapter(ArrayList())
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("加载中..."))
        rvList.adapter = adapter
        adapter.setHeaderAndEmpty(true)
        adapter.openLoadAnimation()
        adapter.setPreLoadNumber(1)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            parkId?.let { mPresenter?.getMomentMessages(it, false) }
        }, rvList)
        adapter.setOnItemClickListener { _, view, i ->
            val message = adapter.getItem(i)
            message?.let { bean ->
                parkId?.let { id ->
                    if (message.is_unread == "0") {
                        mPresenter?.let { presenter ->
                            val tv = view.findViewById<TextView>(com.elsanex.toyo.R.id.tv_message_number)
                            // The row's count view is passed so the presenter can change it.
                            presenter.markMessageRead(id, tv, message.msg_id)
                        }
                        // Items whose is_unread is "0" get marked through the presenter. Setting
                        // it to "1" locally keeps later taps on the same item from marking it
                        // again.
                        bean.is_unread = "1"
                    }
                    mPresenter?.initTrendsMessage(id, bean.tid)
                }
            }
        }

        // 初始化recyclerview的装饰器
        val decoration = Decoration.builder()
            .footerCount(1)
            .color(ContextCompat.getColor(rxContext, com.elsanex.toyo.R.color.line_color))
            .height(1)
            .build()
        rvList.addItemDecoration(decoration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.common_activity_single_list_layout)
        // initView runs first, so the listeners exist before any request. The presenter is only
        // created in initData, and because mPresenter is read with ?., taps before that do
        // nothing.
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message stops the refresh spinner, including type 9, so the 1.5 s timer only
        // matters when no reply arrives.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            // 刷新列表
            1 -> {
                (message.obj as ArrayList<MomentMessage>).let { bean ->
                    adapter.setNewData(bean)
                    adapter.loadMoreComplete()
                    // Fewer than 10 items is taken as the last page. A page of 7 ends paging at
                    // once, while exactly 10 on the final page costs one more request that returns
                    // fewer.
                    if (bean.size < 10) adapter.loadMoreEnd()
                    // The empty view reads as loading until the first list arrives, and only then
                    // is it swapped for the no-data text.
                    adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何信息~"))
                }
            }
            // 加载更多
            2 -> {
                (message.obj as ArrayList<MomentMessage>).let { bean ->
                    adapter.addData(bean)
                    adapter.loadMoreComplete()
                    if (bean.size < 10) adapter.loadMoreEnd()
                }
            }
            // 打开动态详情
            9 -> {
                (message.obj as MomentBean.Moment).let { moment ->
                    val bean = CircleItemConverter.getInstance().toCircleItem(moment)
                    val intent = Intent(rxContext, FriendMomentDetailActivity::class.java)
                    intent.putExtra("park_id", parkId)
                    intent.putExtra("extra_event_info", GsonKit.objectToJson(bean))
                    intent.putExtra("extra_event_type", -1)
                    startActivity(intent)
                }

            }
        }
    }
}
