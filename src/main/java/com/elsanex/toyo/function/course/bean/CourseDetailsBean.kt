package com.elsanex.toyo.function.course.bean

/** The answer of bailin/courseDetails. */
class CourseDetailsBean {
    var code: String? = null
    var msg: String? = null
    var data: CourseBean? = null
}
