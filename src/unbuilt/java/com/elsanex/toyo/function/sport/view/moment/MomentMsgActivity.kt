package com.elsanex.toyo.function.sport.view.moment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessage
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.MomentPresenter2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit

class MomentMsgActivity : BaseSwipeBackActivity<MomentPresenter2>() {

    private lateinit var adapter: MomentMessageAdapter


    init {
        mPresenter = MomentPresenter2(this)
    }


    override fun initData() {
        mPresenter?.getMomentMsg(true)
    }

    override fun initView() {
        //注册点击事件
        RxView.clicks(findViewById(R.id.ivToolbarLeft))
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    onBackPressed()
                }
            })
        var toolbarTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        var ivToolbarRight = findViewById<TextView>(R.id.ivToolbarRight)
        toolbarTitle.text = "消息"
        ivToolbarRight.visibility = View.VISIBLE
        ivToolbarRight.text = "一键已读"
        RxView.clicks(ivToolbarRight)
            .subscribe { mPresenter?.clearUnreadMsg() }

        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipeRefreshLayout),
            R.color.colorPrimary
            , { mPresenter?.getMomentMsg(true)
                //通知刷新完毕
                Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    var toolbarTitle = findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout)
                    toolbarTitle?.isRefreshing = false
                }
            })

        ArmsUtils.configRecycleView(findViewById(R.id.rvList),
            LinearLayoutManager(this))

        adapter = MomentMessageAdapter(ArrayList())
        adapter!!.setEmptyView(EmptyViewFactory.createEmptyView("加载中..."))
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter!!.setHeaderAndEmpty(true)
        adapter!!.openLoadAnimation()
        // Load-more fires when within one item of the end of the list.
        adapter!!.setPreLoadNumber(1)

        adapter.setOnLoadMoreListener(object :
            BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.getMomentMsg(false)
            }

        }, findViewById(R.id.rvList))
        adapter!!.setOnItemClickListener { quickAdapter, view, i ->
            var item = adapter.getItem(i)
            if (item != null) {
                // Only items flagged "0" go through changState. Setting the flag to "1" locally
                // keeps a second tap from repeating that call.
                if (item.is_unread() == "0") {
                    var tvUnread = view.findViewById<TextView>(R.id.tv_message_number)
                    mPresenter?.changState(tvUnread, item.getMsg_id())
                    item.set_unread("1")
                }
                // Details are requested on every tap, read or not; the reply comes back as type 9.
                mPresenter?.getMomentDetail(item.getTid())
            }
        }

        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(Decoration.builder()
            .footerCount(1)
            .color(ContextCompat.getColor(rxContext, R.color.line_color))
            .height(1).build())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks up views by id. initView must also
        // run before initData, because updateView uses the lateinit adapter that only initView
        // assigns.
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The refresh spinner is cleared on every message, not only on list replies.
        var toolbarTitle = findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayout)
        toolbarTitle?.isRefreshing = false
        when (message.type) {
            1 -> {
                // Type 1 replaces the whole list; type 2 appends to it.
                var newData = message.obj as ArrayList<MomentMessage>
                adapter.setNewData(newData)
                adapter.loadMoreComplete()
                // A page shorter than 10 items counts as the last one and switches load-more off.
                // A full page of exactly 10 still allows one more request, even if nothing
                // remains.
                if (newData.size < 10) {
                    adapter.loadMoreEnd()
                }
                // The "loading" empty view is replaced only once the first list arrives, so an
                // empty list from then on shows "no messages".
                adapter!!.setEmptyView(EmptyViewFactory.createEmptyView("暂无任何信息~"))
            }
            2 -> {
                var newData = message.obj as ArrayList<MomentMessage>
                adapter.addData(newData)
                adapter.loadMoreComplete()
                if (newData.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
            9 -> {
                var newData = message.obj as MomentBean.Moment
                var event = CircleItemConverter.getInstance().toCircleItem(newData)
                var intent =
                    Intent(rxContext, SportMomentDetailActivity::class.java)
                // The converted item travels as JSON because Intent extras cannot carry it
                // directly.
                intent.putExtra("extra_event_info",
                    GsonKit.objectToJson(event))
                intent.putExtra("extra_event_type", -1)
                startActivity(intent)
            }

        }
    }
}
