/*
 * Loads one course by the intent's course id and picks the fragment that fills frame_content. The
 * presenter answers through updateView with a type 1 message holding a CourseDetailsBean. When the
 * course's order_status is "0", a study fragment is added with the whole details passed as JSON.
 * Any other status goes through startShowCourseInfo, which clears the fragments and shows a video
 * or content fragment chosen by class_type.
 */
package com.elsanex.toyo.function.course.view

import android.os.Bundle
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.bean.CourseDetailsBean
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.FragmentUtils
import me.valmetor.base.tools.json.GsonKit

/**
 * @Description: 课程模块
 */
class CourseInfoActivity : BaseActivity<CourseInfoPresenter>(){
    /**
     * Set only when a type 1 message arrives; startShowCourseInfo reads it and would throw on a
     * lateinit access if called earlier.
     */
    private lateinit var courseDetailsBean : CourseDetailsBean
    private var  courseType : String? = ""
    /**
     * The nested data of courseDetailsBean, kept nullable; every read uses safe calls.
     */
    private var  courseBean : CourseBean? = null

    override fun initData() {
        val courseId =  intent.getStringExtra("extra_course_id")
        mPresenter = CourseInfoPresenter(this)
        mPresenter?.loadCourseInfo(courseId)
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.iv_back)).subscribe(Consumer<Any> { onBackPressed() })
        val mTitleTextView: TextView = findViewById(me.valmetor.base.R.id.toolbar_title)
        mTitleTextView.text = intent.getStringExtra("extra_course_title")
        courseType  =  intent.getStringExtra("extra_course_type")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_info)
        initView()
        initData()
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 -> {
                courseDetailsBean = message.obj as CourseDetailsBean
                courseBean  = courseDetailsBean.data
                // If courseBean or its order_status is null the comparison is false, so such a
                // course takes the startShowCourseInfo branch.
                if (courseBean?.order_status == "0"){
                    if (courseBean?.class_type == "video" ){
                        // add, not replace, places the study fragment in frame_content with the
                        // full message object serialised to JSON.
                        FragmentUtils.add(supportFragmentManager, VideoCourseStudyFragment
                            .newInstance(GsonKit.objectToJson(message.obj)) , R.id.frame_content)
                    }else {
                        FragmentUtils.add(supportFragmentManager, VideoCourseStudyFragment
                            .newInstance(GsonKit.objectToJson(message.obj)) , R.id.frame_content)

                    }
                }else {
                    startShowCourseInfo()
                }
            }
        }
    }

    /**
     * 根据课程类型展示课程内容
     */
    fun  startShowCourseInfo() {
        // Clearing every fragment first means a study fragment added earlier does not remain
        // beside the new one.
        FragmentUtils.removeAll(supportFragmentManager)// 移除存在的Fragment
        if (courseBean?.class_type == "video"){
            // A video course gets the whole details bean as JSON, not just courseBean.
            FragmentUtils.replace(supportFragmentManager, VideoCourseFragment
                .newInstance(GsonKit.objectToJson(courseDetailsBean)), R.id.frame_content)
        }else  {
            // Content courses need an eventid; when it is null nothing is shown and the frame
            // stays empty after removeAll.
            courseBean?.eventid?.let {
               val  contentCourseFragment =  ContentCourseFragment.newInstance(it,courseBean?.content_url)
                // newInstance may return null, in which case the frame is also left empty.
                contentCourseFragment?.let {
                    FragmentUtils.replace(supportFragmentManager, it, R.id.frame_content)
                }
            }
        }
    }
}
