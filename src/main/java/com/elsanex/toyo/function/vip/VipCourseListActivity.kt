/*
 * Shows one category's VIP course packages as a paged list with pull-to-refresh, load-more, a
 * details screen on item click and a collect toggle on the star icon. start puts the category id
 * and title into the Intent; initView reads the title and builds the adapter, and every
 * getVipCourses call reads the id again. The page field is the shared cursor: refreshData resets
 * it to 1 and nextPager raises it before both re-run initData. The response handler then uses it
 * to either replace or append rows, and steps it back when a later page fails.
 */
package com.elsanex.toyo.function.vip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageAdapter
import com.elsanex.toyo.function.course.view.CoursePackageDetailActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.common_activity_single_list_layout.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.net.bean.CoursePackageBean
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.TokenManager

class VipCourseListActivity : BaseActivity<BasePresenter<*>>() {

    private lateinit var mAdapter: CoursePackageAdapter

    /**
     * 1-based page number sent with each request; only refreshData, nextPager and the failure
     * rollback change it.
     */
    private var page = 1
    /**
     * Never sent to the server; a response with fewer rows than this is treated as the last page.
     */
    private var pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_list_layout)
        initView()
        initData()
    }

    override fun initData() {
        getVipCourses()
    }

    override fun initView() {
        tvTitle.text = intent.getStringExtra("extra_title")
        rvList.setBackgroundColor(
            ContextCompat.getColor(
                this@VipCourseListActivity,
                R.color._f0f0f0
            )
        )
        flBack.setOnClickListener {
            finishOnClick(it)
        }

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            refreshData()
        }

        // 设置列表
        ArmsUtils.configRecycleView(
            rvList,
            LinearLayoutManager(this@VipCourseListActivity, LinearLayoutManager.VERTICAL, false)
        )
        mAdapter = CoursePackageAdapter(
            arrayListOf()
        ).apply {
            // Fires when rvList is scrolled to its end, asking for the next page.
            setOnLoadMoreListener({
                nextPager()
            }, rvList)
            openLoadAnimation()
            setOnItemClickListener { adapter, view, position ->
                onCourseItemClick(
                    adapter,
                    view,
                    position
                )
            }
            setOnItemChildClickListener { adapter, view, position ->
                onCollectListener(
                    adapter,
                    view,
                    position
                )
            }
            // This placeholder shows until the first successful response swaps it for "暂无数据",
            // which is why a failed first load keeps showing "加载中".
            setEmptyView(EmptyViewFactory.createEmptyView("加载中"))
        }
        rvList.adapter = mAdapter
    }

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * 下拉刷新
     */
    private fun refreshData() {
        // Going back to 1 makes the response handler replace the rows instead of appending to
        // them.
        page = 1
        initData()
    }

    /**
     * 上拉加载
     */
    private fun nextPager() {
        page += 1
        initData()
    }

    private fun getVipCourses() {
        launch({
            val pm = mutableMapOf<String, String>()
            pm["page"] = page.toString()
            pm["token"] = TokenManager.getInstance().token
            pm["more_menu"] = "1"
            // The !! throws if the activity was opened without extra_id, which start always sets.
            pm["category_id"] = intent.getStringExtra("extra_id")!!
            execute {
                getApi().getVipCourses(pm)
            }
        }, {
            if (it is Result.Success) {
                swipeRefreshLayout.isRefreshing = false
                mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
                // Page 1 comes from a fresh open or a pull-to-refresh, so it replaces the list;
                // higher pages come from load-more and are appended.
                if (page == 1) {
                    mAdapter.setNewData(it.data)
                } else {
                    mAdapter.addData(it.data)
                }
                // For example, 7 rows on a page ends load-more, while exactly 10 keeps it open for
                // another request.
                if (it.data.size < pageSize) {
                    // 数据加在完毕
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            } else {
                swipeRefreshLayout.isRefreshing = false
                // Rolling back means the next load-more retries the same page. A failed page 1
                // only stops the refresh spinner and leaves the current rows in place.
                if (page > 1) {
                    page -= 1
                    mAdapter.loadMoreFail()
                }
            }
        })
    }

    /**
     * 点击事件
     */
    private fun onCourseItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // getItem returns null for a position outside the data, and the !! turns that into an
        // exception.
        val bean = mAdapter.getItem(position)!!
        CoursePackageDetailActivity.start(
            this@VipCourseListActivity,
            bean.title,
            bean.id,
        )
    }

    /**
     * 收藏点击事件
     */
    private fun onCollectListener(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = mAdapter.getItem(position)!!
        // Only clicks on the star (ivCollection) toggle collection. Other child views are ignored.
        if (view.id == R.id.ivCollection) {
            doCollectAction(bean, position)
        }
    }

    /**
     * Sends the package id with type course_package. On success it shows the server message,
     * stores the returned collection value on the same bean object and redraws only row pos. A
     * failed request changes nothing and shows nothing.
     */
    private fun doCollectAction(bean: CoursePackageBean, pos: Int) {
        launch({
            val pm = mutableMapOf<String, String>()
            pm["token"] = TokenManager.getInstance().token
            pm["pid"] = bean.id
            pm["type"] = "course_package"
            execute {
                getApi().doCollectAction(pm)
            }
        }, {
            if (it is Result.Success) {
                ToastUtils.show(it.msg)
                bean.collection = it.data.collection
                mAdapter.notifyItemChanged(pos)
            }
        })
    }

    companion object {
        /**
         * 开启新页面
         */
        fun start(activity: Activity, categoryName: String, categoryId: String) {
            // The extra keys must match the ones read in initView and getVipCourses.
            val intent = Intent(activity, VipCourseListActivity::class.java)
            intent.putExtra("extra_id", categoryId)
            intent.putExtra("extra_title", categoryName)
            activity.startActivity(intent)
        }
    }
}
