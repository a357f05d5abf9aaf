/*
 * Shows a course study screen. It reads a course JSON string from the fragment arguments, loads
 * the cover image and builds a two-page tabbed ViewPager, giving each page the same JSON. A
 * throttled click on the study button asks CourseInfoPresenter for the course detail. The
 * presenter's reply reaches updateView, which tells the host activity to show the course info.
 * newInstance is how callers supply the "courseInfo" argument, which is the fragment's only input.
 */
package com.elsanex.toyo.function.course.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.ClickConsumer
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class VideoCourseStudyFragment : BaseFragment<CourseInfoPresenter>() {

    /**
     * Stays null when the argument is missing or parsing yields no data, and is then passed as
     * null to the presenter on click.
     */
    private var courseBean: CourseBean? = null
    private lateinit var mAdapter: AdapterViewPager
    private lateinit var glideImageLoader: GlideImageLoader
    @SuppressLint("SetTextI18n")
    override fun initEventAndData() {
        mPresenter = CourseInfoPresenter(this)
        glideImageLoader = GlideImageLoader()
        // Without a "courseInfo" argument, neither the image nor the tabs are set up; requireView
        // below throws IllegalStateException if no view exists yet.
        arguments?.getString("courseInfo")?.let {
            val fromJson = GsonKit.jsonToBean(it, CourseDetailsBean::class.java)
            courseBean = fromJson?.data
            glideImageLoader.load(rxContext, courseBean?.img,requireView().findViewById(R.id.iv_course))
            setupTabs(it)
        }

        // throttleFirst passes the first click and drops any further clicks for 1500 ms, so a fast
        // double tap sends one detail request.
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_study_course))
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .subscribe(object : ClickConsumer<Any> {
                override fun accept(t: Any) {
                    mPresenter?.getCourseDetail(courseBean)
                }
            })
    }

    /**
     * Every presenter message triggers the host call, whatever it holds; the cast requires the
     * host to be a CourseInfoActivity and throws ClassCastException otherwise.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        (rxContext as CourseInfoActivity).startShowCourseInfo()
    }

    companion object {
        fun newInstance(courseInfo: String): VideoCourseStudyFragment {
            return VideoCourseStudyFragment().apply {
                arguments = Bundle().apply {
                    putString("courseInfo", courseInfo)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_video_course_study, container, false)
    }

    private fun setupTabs(courseInfo:String) {
        val mFragments = mutableListOf<Fragment>()
        val mTitles = mutableListOf<String>()
        mTitles.add("课程介绍")
        mTitles.add("课程评价")
        // Both pages receive the raw JSON string rather than the parsed bean.
        mFragments.add(VideoCourseInfoFragment.newInstance(courseInfo))
        mFragments.add(CommentFragment.newInstance(courseInfo))

        // childFragmentManager ties the page fragments to this fragment's lifecycle.
        mAdapter = AdapterViewPager(childFragmentManager, mFragments, mTitles)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Keeps one page on each side of the current one alive, which with two pages retains both.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 1
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(requireView().findViewById(R.id.viewpager))
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext,R.color.colorPrimary))
        requireView().findViewById<TabLayout>(R.id.mTabLayout).tabMode = TabLayout.MODE_FIXED
    }
    override fun lazyLoadData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
