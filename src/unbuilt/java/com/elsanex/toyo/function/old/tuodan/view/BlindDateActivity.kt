package com.elsanex.toyo.function.old.tuodan.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.person.view.ServiceIntroActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.tg1
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_yuebu_cp_notifies.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BlindDateActivity : BaseSwipeBackActivity<tg1>() {
    override fun initData() {
        mPresenter = tg1(this)
        // c(true) is the refresh path (here, pull-to-refresh, and the list update event); c(false)
        // is load-more.
        mPresenter?.c(true)
        mPresenter?.b()
    }


    private lateinit var adapter: HomeItemAdapter

    override fun initView() {

        RxView.clicks(findViewById(R.id.toolbar_back_area))
                .subscribe { onBackPressed() }

        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).apply {
            this@BlindDateActivity.findViewById<TextView>(R.id.toolbar_right).apply {
                visibility = View.VISIBLE
            }.also {
                // Unqualified text targets toolbar_title, the receiver of the outer apply; it is
                // toolbar_right.
                text = "新相亲角"
                it.text = "活动说明"
                RxView.clicks(it)
                        .subscribe {
                            mPresenter?.g()
                        }
            }
        }


        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary) {
            mPresenter?.c(true)
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        swipe_refresh_layout.isRefreshing = false
                    }
        }

        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this))
        adapter = HomeItemAdapter(ArrayList())
        rvList.adapter = adapter
        adapter.openLoadAnimation()
        adapter.setPreLoadNumber(1)
        // Load-more pages arrive as message type 13 and are appended, not replacing the list.
        adapter.setOnLoadMoreListener({ mPresenter?.c(false) }, rvList)
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.getItem(position))?.run { mPresenter?.a(this) }
        }

    }


    /**
     * initView runs first so the lateinit adapter exists before initData's requests lead
     * updateView to use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yuebu_cp_notifies)
        initView()
        initData()
    }

    /**
     * The tag must match the posted event's tag; the msg payload is ignored.
     */
    @Subscriber(tag = "cp_show_pay_vip_dialog")
    fun showPayCPServiceDialog(msg: String) {
        b.h(rxContext).run {
            this.a("提示")
                    // the CharSequence overload sets the message
                    .a("本期的约步CP活动3次匹配机会已用完，开通会员服务匹配机会可提升至10次" as CharSequence)
                    .a("下次再说", DismissListener)
                    .a("立即开通") { dialog, _ ->
                        startActivity(Intent(this@BlindDateActivity, ServiceIntroActivity::class.java))
                        dialog.dismiss()
                    }
        }.a().show()
    }


    /**
     * Holds no state, so this one instance can serve every dialog.
     */
    object DismissListener : c.b {
        override fun onClick(dialog: b, index: Int) {
            dialog.dismiss()
        }
    }

    @Subscriber(tag = "cp_update_yuebu_cp_list")
    fun updateData(msg: String) {
        mPresenter?.c(true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Cleared for every message type, not only list results.
        swipe_refresh_layout.isRefreshing = false
        when (message.type) {
            // Type 12 replaces the whole list (refresh), type 13 appends a page.
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as ArrayList<HomeItemBean>
                list.forEach {
                    // Every item is set to type 4 before it reaches the adapter, in both branches.
                    it.setType(4)
                }
                adapter.setNewData(list)
                adapter.loadMoreComplete()
                // A page shorter than 10 ends paging; a final page of exactly 10 triggers one more
                // load, which returns 0 items and then ends it.
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                }
                // Shown by the adapter only when the list is empty.
                adapter.emptyView = EmptyViewFactory.createEmptyView("暂无任何活动~")
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as ArrayList<HomeItemBean>
                list.forEach {
                    it.setType(4)
                }
                adapter.addData(list)
                adapter.loadMoreComplete()
                if (list.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
        }
    }
}
