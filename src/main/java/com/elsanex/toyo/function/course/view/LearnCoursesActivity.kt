/*
 * Lists the user's learning courses with pull-to-refresh and paged load-more.
 * initLearnCourse(true) asks the presenter for the first page, on start and on refresh, and
 * initLearnCourse(false) asks for the next page. Replies come through updateView: type 1 replaces
 * the list, and type 2 appends to it. A page with fewer than 10 items ends loading, and tapping an
 * item hands that CourseBean to the presenter's startCourseInfo.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CourseAdapter
import com.elsanex.toyo.function.course.bean.CourseBean
import com.umeng.pro.CoursePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_learn_courses.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class LearnCoursesActivity : BaseActivity<CoursePresenter>(){
    private lateinit var mAdapter: CourseAdapter

    override fun initData() {
        //设置加载状态,下拉刷新转圈圈
        swipe_refresh_layout?.isRefreshing = true
        mPresenter = CoursePresenter(this)
        mPresenter?.initLearnCourse(true)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(Consumer<Any> { onBackPressed() })
        val mTitleTextView: TextView = findViewById(me.valmetor.base.R.id.toolbar_title)
        mTitleTextView.text = "我的学习课程"
        val mSwipeRefreshLayout = swipe_refresh_layout
        ArmsUtils.setSwipeRefresh(mSwipeRefreshLayout, R.color.colorPrimary
            , object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    mPresenter?.initLearnCourse(true)
                    // The spinner is also cleared after 1500 ms, even if no reply has come by
                    // then.
                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                            swipe_refresh_layout.isRefreshing = false
                        })
                }
            })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter =  CourseAdapter(java.util.ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more fires when the list scrolls to within one item of its end.
        mAdapter.setPreLoadNumber(1)
        // false requests the following page rather than restarting from the first.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { mPresenter?.initLearnCourse( false) }, rvList)
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            mPresenter?.startCourseInfo(mAdapter.getItem(position)) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_courses)
        // initView runs before initData so mAdapter exists before the first reply.
        initView()
        initData()
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message, of whatever type, stops the refresh spinner.
        swipe_refresh_layout.isRefreshing = false
        when(message.type){
            1 -> {
                val  datas = message.obj as   (MutableList<CourseBean>)
                // Replaces all rows, so a refresh drops pages that were appended earlier.
                mAdapter.setNewData( message.obj as (MutableList<CourseBean>))

            /**
             * 数据展示完全就不能加载更多了
             * */
                if (datas.size<10){
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val  data = message.obj as ( MutableList<CourseBean>)

                /**
                 * 添加数据，同时停止
                 * */
                mAdapter.addData(data)
                // Resets the load-more state so the next scroll can request again; loadMoreEnd
                // below overrides it for a short page.
                mAdapter.loadMoreComplete()

                /**
                 * 加载完了这一页，后面没有数据了，不允许继续加载更多
                 * */
                if (data.size<10){
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }
}
