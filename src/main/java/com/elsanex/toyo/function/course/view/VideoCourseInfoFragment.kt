/*
 * Shows the introduction tab of a course. It parses the course JSON passed in the arguments and
 * fills in the title, the learner count, a price label and the description. When a message of type
 * 3 reaches updateView, it asks the host activity, which must be a CourseInfoActivity, to start
 * showing the course info.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.fragment_video_course_info.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit

class VideoCourseInfoFragment : BaseFragment<BasePresenter<*>>() {
    private lateinit var glideImageLoader: GlideImageLoader

    companion object {
        fun newInstance(str: String): VideoCourseInfoFragment {
            val fragment = VideoCourseInfoFragment()
            val bundle = Bundle()
            bundle.putString("courseInfo", str)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun initEventAndData() {
        // The presenter is a CourseInfoPresenter, although the declared type parameter is only
        // BasePresenter.
        mPresenter = CourseInfoPresenter(this)
        glideImageLoader = GlideImageLoader()
        val str = arguments?.getString("courseInfo")
        if (str != null) {
            val courseBean = GsonKit.jsonToBean(str, CourseDetailsBean::class.java)?.data
            tv_course_title.text = courseBean?.title
            // The count is followed by the text meaning people are studying.
            tv_study_number.text = courseBean?.membernum.toString() + "人在学习"
            // Both vip_free branches build the same label; any other value, or null, leaves the
            // label untouched. An empty price or exactly 0.00 shows the free text; any other price
            // gets the ¥ prefix, so 19.90 becomes ¥ 19.90 followed by two spaces.
            courseBean?.vip_free?.let {
                when(it){
                    "0"->{
                        tvRemainingTimes.text = if (EmptyUtils.isEmpty(courseBean.price) || courseBean.price == "0.00") " 免费" else "¥ " + courseBean.price + "  "
                    }
                    "1"->{
                        tvRemainingTimes.text =if (EmptyUtils.isEmpty(courseBean.price) || courseBean.price == "0.00") " 免费" else "¥ " + courseBean.price + "  "

                    }
                }
            }
            tv_des.text = courseBean?.desc
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_video_course_info, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        if (message.type == 3) {
            (rxContext as CourseInfoActivity).startShowCourseInfo()
        }

    }

    override fun lazyLoadData() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
