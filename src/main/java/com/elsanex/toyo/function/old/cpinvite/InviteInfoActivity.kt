/*
 * Shows a paged list of users, either chat contacts or people who accepted an invite, chosen by
 * the "cp_invite_data_type" intent extra. initData reads the extras and picks the request path and
 * empty-state text, and initView then uses them to wire the toolbar, swipe refresh and list
 * adapter, create the presenter and ask for the first page. Results come back through updateView,
 * where message type 1 replaces the list and type 2 appends to it. Each InviteListBean.InviteItem
 * is converted to a CpListBean before it reaches the adapter. onCreate must call initData before
 * initView, because initView reads dataType, url, tid and emptyMsg.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.adapter.CpList2Adapter
import com.elsanex.toyo.function.old.cp.bean.CpListBean
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class InviteInfoActivity : BaseSwipeBackActivity<CpInvitePresenter>() {


    private lateinit var tid: String
    private lateinit var dataType: String
    private lateinit var url: String
    private lateinit var emptyMsg: String
    private  var parkId = "";


    override fun initData() {
        parkId = intent.getStringExtra("park_id")
        dataType = intent.getStringExtra("cp_invite_data_type")
        tid = intent.getStringExtra("extra_event_menu_id")
        // Any dataType other than "chat_users" falls through to the invite endpoint and its empty
        // message.
        if ("chat_users" == dataType) {
            url = "cp/ChatList"
            emptyMsg = "暂时还没有小伙伴联系你"
        } else {
            url = "cp/InviteOne"
            emptyMsg = "还没有一起约步的小伙伴应邀！"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_info)
        initData()
        initView()
    }

    private lateinit var mAdapter: CpList2Adapter

    @SuppressLint("CheckResult")
    override fun initView() {
        RxView.clicks(findViewById<View>(me.valmetor.base.R.id.toolbar_back)).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any) {
                onBackPressed()
            }
        })

        val title = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title);
        if("chat_users" == dataType){
            title.text = "聊聊列表"
        }else{
            title.text ="应邀列表"
        }

        // Each pull to refresh asks for the list from the start (flag true). The spinner is
        // cleared by a fixed timer, not by the response, so it can stop before the data arrives.
        ArmsUtils.setSwipeRefresh(findViewById(R.id.swipe_refresh_layout), R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.initInviteList(url, tid, true)
                //1.5秒后结束刷新
                Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                }
            }
        })
        ArmsUtils.configRecycleView(findViewById(R.id.rvList), LinearLayoutManager(rxContext))

        // The listeners above call mPresenter?., so they do nothing if they fire before this line.
        // The presenter has to exist before the first initInviteList call below.
        mPresenter = CpInvitePresenter(this,parkId)
        //数据展示
        mAdapter = CpList2Adapter(ArrayList())
        mAdapter.openLoadAnimation()
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.setPreLoadNumber(1)
        mAdapter.setHeaderAndEmpty(true)
        // Load-more passes false, which leads to an appending type-2 result in updateView.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter?.initInviteList(url, tid, false)
            }
        }, findViewById(R.id.rvList))

        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        mPresenter?.initInviteList(url, tid, true)
        // With setHeaderAndEmpty(true), this empty view is shown when the list has no rows, and
        // any header stays visible with it.
        mAdapter.emptyView = EmptyViewFactory.createEmptyView(emptyMsg);


        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val item = mAdapter.getItem(i)
                // The chat account id is cp_uid with a "toyu_" prefix, so a cp_uid of "42" opens a
                // session with "toyu_42".
                val s = "toyu_" + item?.cp_uid
                NimUIKit.startP2PSession(rxContext, s)
            }
        })
        // A tap on a child view opens the other user through the presenter, using the row's name
        // and cp_uid. A missing item is ignored.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val item = mAdapter.getItem(i)
                if (item == null) return
                val name = item.name
                val cpUid = item.cp_uid
                mPresenter?.startOtherUser(name,cpUid)
            }
        })

    }


    /**
     * Both page results end the load-more spinner. A page with fewer than 10 rows, for example 7,
     * calls loadMoreEnd so no further pages are requested. Other message types are handled only by
     * super.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val inviteItems = message.obj as ArrayList<InviteListBean.InviteItem>
                val cpListBeans = jsonToBean(inviteItems)
                mAdapter.setNewData(cpListBeans)
                mAdapter.loadMoreComplete()
                if (cpListBeans.size < 10)
                    mAdapter.loadMoreEnd()
            }
            2 -> {
                val inviteItems = message.obj as ArrayList<InviteListBean.InviteItem>
                val cpListBeans = jsonToBean(inviteItems)
                mAdapter.addData(cpListBeans)
                mAdapter.loadMoreComplete()
                if (cpListBeans.size < 10)
                    mAdapter.loadMoreEnd()
            }
        }


    }

    /**
     * Fields are copied across, not by matching names: subtitle becomes name, location becomes
     * msg, cover becomes time, date becomes head and summary becomes cp_uid, and the type is fixed
     * to "cp_invita". A null list gives an empty result, which in updateView clears the list for
     * type 1 and ends paging, because 0 < 10.
     */
    private fun jsonToBean(inviteItems: ArrayList<InviteListBean.InviteItem>?): ArrayList<CpListBean> {
        val list = ArrayList<CpListBean>()
        if (inviteItems != null) {
            for (item in inviteItems) {
                val bean = CpListBean()
                bean.name = item.subtitle//昵称
                bean.msg = item.location//内容
                bean.type = "cp_invita"
                bean.time = item.cover
                bean.head = item.date//头像
                bean.cp_uid = item.summary//点击用户ID
                list.add(bean)
            }
        }
        return list
    }


}
