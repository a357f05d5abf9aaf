/*
 * Shows a paged, pull-to-refresh list of video courses for one group id and opens a course's
 * detail screen when a row is tapped. The companion invoke stores the id in the arguments,
 * lazyLoadData reads it, creates the presenter and asks for the first page, and the refresh and
 * load-more listeners wired in initEventAndData ask again. Results come back through updateView,
 * where message type 1 replaces the list, type 2 appends to it, and any page shorter than 10 items
 * stops further loading.
 */
package com.elsanex.toyo.function.club.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.club.adapter.VideoAdapter
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.view.CourseInfoActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.ClickConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.umeng.pro.ClubPresenter
import kotlinx.android.synthetic.main.fragment_member.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class VideoFragment : BaseFragment<ClubPresenter>() {


    private lateinit var mAdapter: VideoAdapter

    /**
     * Set only in lazyLoadData, so the refresh and load-more listeners must not fire before that
     * runs.
     */
    private lateinit var gId: String

    override fun initEventAndData() {
        //设置下拉刷新
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary,
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // Passing true here and in lazyLoadData, but false on load-more, separates
                        // first-page requests from next-page requests.
                        mPresenter?.initVideoFragment(gId, true)
                        // The spinner is closed after 1.5 seconds even if no reply arrives;
                        // updateView also closes it when data does arrive.
                        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ClickConsumer<Long> {
                                    override fun accept(aLong: Long?) {
                                        //延时关闭刷新动画
                                        swipe_refresh_layout?.isRefreshing = false
                                    }
                                })
                    }
                })
        //设置RecyclerView
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(getRxContext()))
        mAdapter = VideoAdapter(arrayListOf())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        // Load-more is triggered when the list scrolls within one item of its end.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.initVideoFragment(gId, false)
        }, rvList)
        mAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    val courseBean = mAdapter.getItem(position)
                    if (courseBean != null) {
                        startActivity(Intent(getRxContext(), CourseInfoActivity::class.java).apply {
                            putExtra("extra_course_id", courseBean.eventid)
                            putExtra("extra_video_title", courseBean.title)
                        })
                    }
                }
        // Shown while the first page is still loading; updateView swaps it for the "nothing
        // available" text once a first page arrives.
        mAdapter.emptyView =
                EmptyViewFactory.create("视频课程")
    }

    override fun lazyLoadData() {
        //设置刷新动画
        swipe_refresh_layout?.isRefreshing = true
        // Throws if the fragment was not built through the companion invoke, because the "gid"
        // argument would then be missing.
        gId = arguments?.getString("gid")!!
        mPresenter = ClubPresenter(this)
        mPresenter?.initVideoFragment(gId, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This layout provides swipe_refresh_layout and rvList, which the other methods reach
        // through synthetic properties.
        return inflater.inflate(R.layout.fragment_member, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        //数据回来之后关闭刷新动画
        swipe_refresh_layout?.isRefreshing = false
        when (message.type) {
            1 -> {
                mAdapter.emptyView =
                        EmptyViewFactory.create("暂无视频课程")
                // Replaces whatever was shown, so a refresh drops pages loaded earlier.
                val courseBeanArrayList = message.obj as ArrayList<CourseBean>
                mAdapter.setNewData(courseBeanArrayList)
                // For example, a first page of 7 items ends loading at once, while 10 items leaves
                // load-more enabled.
                if (courseBeanArrayList.size < 10) mAdapter.loadMoreEnd()
            }
            2 -> {
                val courseBeanArrayList = message.obj as ArrayList<CourseBean>
                mAdapter.addData(courseBeanArrayList)
                // loadMoreComplete comes before the size check, so a short final page first
                // finishes the current load and is then marked as the end.
                mAdapter.loadMoreComplete()
                if (courseBeanArrayList.size < 10) mAdapter.loadMoreEnd()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * Lets callers write VideoFragment(gid), which always attaches the id as the "gid"
         * argument.
         */
        operator fun invoke(gid: String): VideoFragment {
            val fragment = VideoFragment()
            val arguments = Bundle()
            arguments.putString("gid", gid)
            fragment.arguments = arguments
            return fragment
        }
    }


}
