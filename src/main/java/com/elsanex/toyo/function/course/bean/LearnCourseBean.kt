package com.elsanex.toyo.function.course.bean

/** The answer of bailin/courselog: the courses I have studied. */
class LearnCourseBean {
    var code: String? = null
    var msg: String? = null
    var data: MutableList<CourseBean>? = null
}
