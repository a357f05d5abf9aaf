package com.elsanex.toyo.function.old.meet.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.function.old.meet.adapter.LeaveMessageAdapter
import com.elsanex.toyo.function.old.meet.bean.LeaveMessageBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.MeetPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_leave_message.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

class LeaveMessageActivity : BaseSwipeBackActivity<MeetPresenter>() {

    private lateinit var userId:String
    private lateinit var mAdapter:LeaveMessageAdapter


    /**
     * 布局初始化
     */
    override fun initView() {
        mPresenter = MeetPresenter(this)
        RxView.clicks(findViewById<View>(R.id.toolbar_back)).
            subscribe(object :Consumer<Any>{
                override fun accept(t: Any) {
                    onBackPressed()
                }

            })
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("extra_title")
        this.userId = intent.getStringExtra("extra_event_menu_id")
        ArmsUtils.configRecycleView(
            rvList,
            LinearLayoutManager(rxContext))
        mAdapter = LeaveMessageAdapter(mutableListOf())
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                mPresenter?.a(false,userId)
            }
        },rvList)
        mAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                val item = mAdapter.getItem(i)
                val intent = Intent(rxContext,UserProfileActivity::class.java)
                intent.putExtra("extra_user_uid",item?.getSenduid())
                startActivity(intent)
            }
        })
        rvList.setAdapter(mAdapter)
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, com.elsanex.toyo.R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            if (mPresenter != null) {
                mPresenter?.a(true,userId)
            }
            //延迟取消，显示效果
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long>{
                    override fun accept(t: Long?) {
                        swipe_refresh_layout.isRefreshing = false
                    }
                })
        })
        RxView.clicks(tv_start_neg)
            .subscribe(object : Consumer<Any>{
                override fun accept(t: Any?) {
                    tv_start_neg.animation = AnimationUtils.loadAnimation(rxContext,com.elsanex.toyo.R.anim.bottom_slide_out)
                    tv_start_neg.visibility = View.GONE
                    mPresenter?.a(userId,object :BasePopupWindow.OnDismissListener(){
                        override fun onDismiss() {
                            tv_start_neg.animation = AnimationUtils.loadAnimation(rxContext,com.elsanex.toyo.R.anim.bottom_slide_in)
                            tv_start_neg.visibility = View.VISIBLE
                        }

                    })
                }
            })
    }


    /**
     * 此处初始化数据
     */
    override fun initData() {
        if (mPresenter !=null) {
            mPresenter?.a(true,userId)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_leave_message)
        initView()
        initData()
    }
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            //刚开始的时候刷新数据
            1 -> {
                val list =message.obj as List<LeaveMessageBean.LeaveMessageList.LeaveMessage>
                mAdapter.setNewData(list)
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }

            //上拉加载
            2 -> {
                val list =message.obj as List<LeaveMessageBean.LeaveMessageList.LeaveMessage>
                mAdapter.addData(list)
                mAdapter.loadMoreComplete()
                if (list.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            //返回
            3 -> {
                back()
            }
        }
    }


}
