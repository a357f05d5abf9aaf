/*
 * Shows a paged notification list of HomeItemBean items in HomeItemAdapter, loaded by
 * CpMainPresenter. updateView branches on the message type: type 1 replaces the list and type 2
 * appends a further page. initView creates the presenter and reads typeId, so it has to run before
 * initData. Tapping an unread item marks it read through the presenter. An event-bus message with
 * a tag also triggers a presenter reload.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CpMainPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_yuebu_cp_notifies.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

/**
 * describe: cp提醒
 */
class YuebuCpNotifiesActivity : BaseSwipeBackActivity<CpMainPresenter>() {

    private lateinit var mAdapter: HomeItemAdapter

    private lateinit var typeId: String


    override fun initData() {
        mPresenter?.getNotifyList(typeId, true)
    }

    override fun initView() {

        RxView.clicks(findViewById<View>(com.elsanex.toyo.R.id.toolbar_back)).subscribe(Consumer<Any> {
            onBackPressed()
        })
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("extra_title")
        // The presenter is created here instead of in the constructor, so initData must not run
        // before initView.
        mPresenter = CpMainPresenter(this)
        typeId = intent.getStringExtra("extra_event_menu_id")
        // The refresh asks for the first page and also stops the spinner after 1.5 s. The spinner
        // stops even if no response arrives, and updateView stops it as well.
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, com.elsanex.toyo.R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.getNotifyList(typeId, true)
            //1.5秒后停止刷新动画
            Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        swipe_refresh_layout.isRefreshing = false
                    })

        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        mAdapter = HomeItemAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more is requested once the list is within one item of its end.
        mAdapter.setPreLoadNumber(1)
        //加载更多
        mAdapter.setOnLoadMoreListener({ mPresenter?.getNotifyList(typeId, false) }, rvList)


        mAdapter.setOnItemClickListener { adapter1, view, position ->

            val data = mAdapter.getItem(position)
            // Only items with status "0" are sent. The presenter gets the tv_message_number view
            // inside the tapped row. The local status is set to "1", so repeated taps do not
            // resend.
            if (data?.message_status == "0") {
                mPresenter?.changeMessageStatus(view.findViewById<View>(com.elsanex.toyo.R.id.tv_message_number) as TextView, data.message_id)
                data.message_status = "1"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_yuebu_cp_notifies)
        initView()
        initData()

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipe_refresh_layout.isRefreshing = false
        // Any other message type only stops the refresh spinner and passes the message to the
        // superclass.
        when (message.type) {
            1 -> {
                val datas = message.obj as ArrayList<HomeItemBean>
                for (data in datas)
                    // Every item's type is set to 4 before the list reaches the adapter.
                    data.type = 4
                mAdapter.setNewData(datas)
                mAdapter.loadMoreComplete()
                // A first page shorter than ten, for example 6 items, ends load-more. The empty
                // view covers the case where no items are returned.
                if (datas.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何活动~"))
            }
            2 -> {
                val datas = message.obj as ArrayList<HomeItemBean>
                for (data in datas)
                    data.type = 4
                mAdapter.addData(datas)
                mAdapter.loadMoreComplete()
                // Appended pages end load-more only when they are empty. A short page of 4 items
                // still allows one more request, which then returns nothing.
                if (datas.size <= 0) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    /**
     * This runs when an event-bus message with this tag is posted. It calls getCpList, not
     * getNotifyList.
     */
    @Subscriber(tag = "cp_update_yuebu_cp_list")
    fun updateData(msg: String) {
        mPresenter?.getCpList(true)
    }
}
