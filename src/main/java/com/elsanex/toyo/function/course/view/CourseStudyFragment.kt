/*
 * Shows the details of one course taken from a JSON string argument, parsed into
 * CourseDetailsBean. The parsed data fills the image, the title, the learner count, the price
 * label and the description. Tapping the study button sends the course to the presenter. A type 3
 * reply makes the hosting CourseInfoActivity show the course info.
 */
package com.elsanex.toyo.function.course.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.fragment_course_study.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit

class CourseStudyFragment : BaseFragment<CourseInfoPresenter>() {
    private var courseBean: CourseBean? = null

    companion object {

        fun newInstance(courseInfo: String): CourseStudyFragment {
            val homeFragment = CourseStudyFragment()
            val bundle = Bundle()
            bundle.putString("courseInfo", courseInfo)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_course_study, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun initEventAndData() {
        // The loader is created before parsing because displayImage below needs it, and the field
        // is lateinit.
        mPresenter = CourseInfoPresenter(this)
        glideImageLoader = GlideImageLoader()
        // If the argument is missing, no view is filled and courseBean stays null, so a click
        // sends null to the presenter.
        arguments?.getString("courseInfo")?.apply {
            // If parsing gives null, courseBean is null and the text views get null values.
            val javaBean = GsonKit.jsonToBean(this, CourseDetailsBean::class.java)
            courseBean = javaBean?.data
            glideImageLoader.displayImage(
                    rxContext, courseBean?.img, iv_course
            )
            tv_course_title.text = courseBean?.title
            // The member count is followed by "人在学习" ("people studying").
            tv_study_number.text = "${courseBean?.membernum}人在学习"
            // An empty price or "0.00" shows free; any other value shows as "¥ 12.50 " for a price
            // of "12.50". Any vip_free other than "1" or "0", including null, leaves the label
            // unchanged.
            when (courseBean?.vip_free) {
                "1" -> tvRemainingTimes.text = if (EmptyUtils.isEmpty(courseBean?.price)) {
                    " 免费"
                } else {
                    if (courseBean?.price == "0.00") {
                        " 免费"
                    } else {
                        "¥ ${courseBean?.price} "
                    }
                }
                "0" -> tvRemainingTimes.text = if (EmptyUtils.isEmpty(courseBean?.price)) {
                    " 免费"
                } else {
                    if (courseBean?.price == "0.00") {
                        " 免费"
                    } else {
                        "¥ ${courseBean?.price} "
                    }
                }
            }
            tv_des.text = courseBean?.desc
        }
        // Each click sends whatever courseBean holds at that moment.
        RxView.clicks(tv_study_course).subscribe {
            mPresenter?.getCourseDetail(courseBean)
        }

    }

    override fun lazyLoadData() {
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // This cast requires the fragment to be hosted by CourseInfoActivity; any other host
            // throws ClassCastException.
            3 -> {
                (rxContext as CourseInfoActivity).startShowCourseInfo()
            }
        }
    }
    // 加载图片管理类

    private lateinit var glideImageLoader: GlideImageLoader
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
