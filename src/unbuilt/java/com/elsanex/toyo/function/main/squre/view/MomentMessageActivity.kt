package com.elsanex.toyo.function.main.squre.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.umeng.pro.MomentPresenter
import io.reactivex.Observable
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class MomentMessageActivity : BaseSwipeBackActivity<MomentPresenter>() {
    private lateinit var mAdapter: MomentMessageAdapter

    /**
     * The presenter is set in the initializer so it exists before onCreate calls initView and
     * initData.
     */
    init {
        this@MomentMessageActivity.mPresenter = MomentPresenter(this@MomentMessageActivity)
    }

    override fun initData() {
        // clearUnreadMsg(true) is used for the first load and for refresh, and
        // clearUnreadMsg(false) for load-more.
        mPresenter?.clearUnreadMsg(true)
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "消息"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = "一键已读"
        findViewById<TextView>(R.id.tv_right).setOnClickListener { mPresenter?.initTrendsMessage() }
        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipeRefreshLayout), R.color.colorPrimary) {
            mPresenter?.clearUnreadMsg(true)
            // The spinner is stopped after 1.5 s even if no response has arrived; updateView also
            // stops it when one does.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ClickConsumer<Long> {
                        override fun accept(aLong: Long) {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                        }
                    })
        }
        ArmsUtils.configRecycleView(findViewById(R.id.rvList), LinearLayoutManager(this))
        mAdapter = MomentMessageAdapter(java.util.ArrayList())
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.openLoadAnimation()
        // Load-more fires once only one item is left below the visible ones.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.clearUnreadMsg(false)
        }, findViewById(R.id.rvList))
        mAdapter.setOnItemClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            if (null != item) {
                // The item is marked read locally at once so a later rebind does not show the
                // badge again.
                if (item.is_unread == "0") {
                    mPresenter?.changState(view.findViewById<View>(R.id.tv_message_number), item.msg_id)
                    item.is_unread = "1"
                }
                mPresenter?.getTrendInfo(item.tid)
            }
        }
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(Decoration.builder().footerCount(1).color(ContextCompat.getColor(rxContext, R.color.line_color)).height(1).build())
        // This loading placeholder stays until the first result; updateView swaps in the "no
        // messages" view.
        mAdapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks views up by id, and initView must run
        // before initData so mAdapter is ready before a result reaches updateView.
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        mAdapter.setEmptyView(EmptyViewFactory.create("暂无消息"))
        when (message.type) {
            1 -> {
                val list = message.obj as java.util.ArrayList<MomentMessage>
                mAdapter.setNewData(list)
                mAdapter.loadMoreComplete()
                // A page of fewer than 10 items is taken as the last one, so 9 results end paging
                // while 10 keep load-more on.
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val list = message.obj as java.util.ArrayList<MomentMessage>
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            9 -> {
                val data = message.obj as MomentBean.Moment
                //解析数据，重新组装参数，传递到详情页面去显示详细信息
                val event = CircleItemConverter.getInstance().convert(data)
                val moment = Intent(rxContext, MomentDetailActivity::class.java)
                moment.putExtra("extra_event_info", GsonKit.objectToJson(event))
                moment.putExtra("extra_event_type", -1)
                startActivity(moment)
            }
        }

    }
}
