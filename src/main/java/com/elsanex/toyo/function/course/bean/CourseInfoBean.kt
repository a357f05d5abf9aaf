package com.elsanex.toyo.function.course.bean

/** The answer of bailin/courseList: one page of courses. */
class CourseInfoBean {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var list: MutableList<CourseBean>? = null
    }
}
