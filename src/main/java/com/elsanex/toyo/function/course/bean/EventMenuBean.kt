package com.elsanex.toyo.function.course.bean

/** The answer of bailin/courseMenu: the course tabs. */
class EventMenuBean {
    var code: String? = null
    var msg: String? = null
    var data: List<MenuBean>? = null

    class MenuBean {
        var classname: String = ""
        var threeid: String = ""
    }
}
