/*
 * Shows a paged, refreshable ranking list of course packages and lets the user open a package or
 * toggle its collection. onCreate inflates the layout, initView wires the list, the refresh
 * gesture and the item callbacks, and initData requests the page held in currentPage. That shared
 * counter is set by refresh and load-more before each request, and it decides whether a result
 * replaces the list or is appended to it. A collection toggle changes the tapped bean and redraws
 * only that row.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.utils.EmptyViewFactory

import kotlinx.android.synthetic.main.common_activity_single_list_layout.*

import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.api
import me.valmetor.base.net.bean.CoursePackageBean
import me.valmetor.base.net.execute
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

/**
 * 课程包排行榜页面
 * 
 * - 热门课程包排行列表展示
 * - 课程包收藏功能
 * - 课程包详情跳转
 * - 下拉刷新和上拉加载
 */
class CoursePackageRankingActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * 页面启动器
     */
    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, CoursePackageRankingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /** 课程包适配器 */
    private lateinit var mAdapter: CoursePackageAdapter
    
    /** 当前页码 */
    private var currentPage = 1
    
    /** 每页数量 */
    private var pageSize = 10

    override fun initView() {
        // 初始化标题
        tvTitle.text = "TOP榜单"
        
        // 设置返回按钮点击事件
        flBack.setOnClickListener { onBackClicked(it) }
        
        // 设置RecyclerView背景色
        rvList.setBackgroundColor(ContextCompat.getColor(this, R.color._f0f0f0))

        // 设置下拉刷新
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            onRefresh()
        }
        
        // 配置RecyclerView
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        
        // The adapter starts with an empty list. Rows arrive only through updateData, so the
        // placeholder set below shows until the first successful load.
        mAdapter = CoursePackageAdapter(mutableListOf())
        mAdapter.run {
            // 设置上拉加载更多
            setOnLoadMoreListener({ 
                onLoadMore()
            }, rvList)
            openLoadAnimation()
            
            // 设置Item点击事件
            setOnItemClickListener { adapter, view, position -> 
                onItemClicked(adapter, view, position) 
            }
            
            // 设置子Item点击事件（收藏按钮）
            setOnItemChildClickListener { adapter, view, position -> 
                onItemChildClicked(adapter, view, position) 
            }
            
            // This loading placeholder is swapped for the no-data text in updateData, which runs
            // only on success. A failed first load therefore keeps saying it is loading.
            setEmptyView(EmptyViewFactory.createEmptyView("加载中"))
        }
        rvList.adapter = mAdapter
    }

    override fun initData() {
        loadRankingList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        // The order is needed. The synthetic view fields only resolve after setContentView.
        // initData must come after initView, because updateData touches the lateinit mAdapter,
        // which would throw if it were still unset.
        initView()
        initData()
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClicked(view: View) {
        finish()
    }
    
    /**
     * 下拉刷新
     */
    private fun onRefresh() {
        // Resetting to 1 makes updateData replace the list instead of appending to it.
        currentPage = 1
        initData()
    }
    
    /**
     * 上拉加载更多
     */
    private fun onLoadMore() {
        // The page is advanced before the request. If the request fails, the callback steps it
        // back, so the same page is asked for again next time.
        currentPage++
        initData()
    }
    
    /**
     * Item点击事件
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = mAdapter.getItem(position) as CoursePackageBean
        // 跳转到课程包详情页面
        CoursePackageDetailActivity.start(this, data.title, data.id)
    }
    
    /**
     * 子Item点击事件（收藏按钮）
     */
    private fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = mAdapter.getItem(position) as CoursePackageBean
        // Only the tvCollect child starts a collection request. Other child clicks are ignored.
        if (view.id == R.id.tvCollect) {
            collectPackage(data, position)
        }
    }
    
    /**
     * 加载热门课程包排行列表
     */
    private fun loadRankingList() {
        // The page is captured at request time so the callback can compare it with currentPage.
        // For example, if page 3 is in flight and a refresh resets currentPage to 1, the late
        // page-3 response is ignored.
        val page = currentPage
        launch({
            val map = mutableMapOf<String, String>()
            map["token"] = TokenManager.getInstance().token
            map["page"] = page.toString()
            
            execute { api.getCoursePackageRankingList(map) }
        }, {
            // Only a result for the page still current is handled. A Success result touches the
            // list, and a failure stops the refresh indicator and steps a load-more page back.
            if (page == currentPage) {
                if (it is Result.Success) {
                    updateData(it.data)
                } else {
                    swipeRefreshLayout.isRefreshing = false
                    // At page 1 a failure leaves the counter alone. At page 2 it returns to 1, so
                    // the next load-more requests page 2 again.
                    if (currentPage > 1) {
                        currentPage--
                        mAdapter.loadMoreFail()
                    }
                }
            }
        })
    }
    
    /**
     * 收藏/取消收藏课程包
     */
    private fun collectPackage(data: CoursePackageBean, position: Int) {
        launch({
            val map = mutableMapOf<String, String>()
            map["token"] = TokenManager.getInstance().token
            map["pid"] = data.id
            map["type"] = "course_package"  // 课程包类型
            
            execute { api.doCollectAction(map) }
        }, {
            if (it is Result.Success) {
                ToastUtils.show(it.msg)
                // 更新收藏状态
                data.collection = it.data.collection
                mAdapter.notifyItemChanged(position)
            }
        })
    }
    
    /**
     * 更新列表数据
     */
    private fun updateData(list: List<CoursePackageBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Once any page has loaded, an empty result shows the no-data text instead of the loading
        // text.
        mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
        
        if (currentPage == 1) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
        
        // With pageSize 10, a page of 7 items calls loadMoreEnd and stops further load-more. A
        // full page of 10 calls loadMoreComplete, so one more page is requested. If that page
        // comes back empty, 0 < 10 ends the list.
        if ((list.size) < pageSize) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }
}
