/*
 * Shows a paged list of courses for the section and menu ids passed in the fragment arguments.
 * lazyLoadData reads those ids, creates the presenter and asks for the first page. The presenter
 * answers through updateView: type 1 replaces the list and type 2 appends a page. Pull-to-refresh
 * and load-more, wired in initView, call the same presenter request again. initView must run
 * before any updateView, because mAdapter is lateinit.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CourseAdapter
import com.elsanex.toyo.function.course.bean.CourseBean
import com.umeng.pro.CoursePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_course.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class CourseFragment : BaseFragment<CoursePresenter>() {

    private var secId: String? = null
    private var menuId: String? = null
    private lateinit var mAdapter: CourseAdapter

    companion object {
        /**
         * The keys "secId" and "menuId" must match the keys read back in lazyLoadData.
         */
        fun newInstance(secId: String, menuId: String): CourseFragment {
            val homeFragment = CourseFragment()
            val bundle = Bundle()
            bundle.putString("secId", secId)
            bundle.putString("menuId", menuId)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_course, container, false)
    }

    override fun initEventAndData() {
        initView()
    }

    override fun lazyLoadData() {
        // The ids are stored in fields because the refresh and load-more callbacks from initView
        // reuse them for later requests.
        menuId = arguments?.getString("menuId")
        secId = arguments?.getString("secId")
        swipe_refresh_layout?.isRefreshing = true
        mPresenter = CoursePresenter(this)
        // True is passed for the first load and for pull-to-refresh, and false for load-more,
        // which matches the replace (type 1) and append (type 2) replies.
        mPresenter?.initDataFragment(secId, menuId, true)
    }

    // 刷新
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The spinner is cleared for every message type, including types not handled below.
        swipe_refresh_layout?.isRefreshing = false
        when (message.type) {
            1 -> {
                val courseList =
                    message.obj as MutableList<CourseBean>
                mAdapter.setNewData(message.obj as MutableList<CourseBean>)
                // A page with fewer than 10 items counts as the last one: 7 items are shown and
                // load-more stops, while exactly 10 leave load-more active.
                if (courseList.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            2 -> {
                val courseList =
                    message.obj as MutableList<CourseBean>
                // The page is appended after the items already shown, and loadMoreComplete lets
                // the adapter ask for the next page.
                mAdapter.addData(courseList)
                mAdapter.loadMoreComplete()
                if (courseList.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        // The 1500 ms timer hides the spinner even if no reply arrives; a reply in updateView also
        // hides it.
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary) {
            // 开始刷新
            mPresenter?.initDataFragment(secId, menuId, true)
            // 1.5秒后自动停止刷新
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    swipe_refresh_layout?.isRefreshing = false
                }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        // The adapter starts empty and is filled only through updateView.
        mAdapter = CourseAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // The next page is requested while one item is still left before the end of the list.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            // 上拉加载更多
            mPresenter?.initDataFragment(secId, menuId, false)
        }, rvList)
        // The course at the tapped position is handed to the presenter.
        mAdapter.setOnItemClickListener { _, _, position ->
            mPresenter?.startCourseInfo(mAdapter.getItem(position))
        }

    }
}
