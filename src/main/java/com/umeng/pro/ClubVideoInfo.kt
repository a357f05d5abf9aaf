package com.umeng.pro

import com.elsanex.toyo.function.course.bean.CourseBean

/** The answer of GroupModel.getCourseList: one page of a club's video courses. */
class ClubVideoInfo {
    var code: String? = null
    var msg: String? = null
    var data: DataBean = DataBean()

    class DataBean {
        var list: ArrayList<CourseBean> = ArrayList()
    }
}
