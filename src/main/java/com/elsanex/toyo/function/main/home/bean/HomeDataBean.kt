package com.elsanex.toyo.function.main.home.bean

/**
 * The older home page's data (portal/home): the animated picture and banner pages, the function
 * menu and the event sections.
 */
class HomeDataBean {
    var code: String? = null
    var msg: String? = null
    var data: Data? = null

    class Data {
        var img: String? = null
        var banner: List<ClubPagerBean>? = null
        var menu: ArrayList<DirBean>? = null
        var event: MutableList<EventBean>? = null
    }
}
