package com.elsanex.toyo.function.course.bean

/** One course (bailin/courseList row, bailin/courseDetails data). */
class CourseBean {
    var eventid: String? = null
    var title: String? = null
    var desc: String? = null
    var img: String? = null
    var price: String? = null
    var membernum: String? = null
    /** "video" or an article course */
    var class_type: String? = null
    var video_url: String? = null
    var content_url: String? = null
    /** "0": no settled order yet, so the study page (price, start button) shows before the content */
    var order_status: String? = null
    /** "1": free for VIP members */
    var vip_free: String? = null
}
