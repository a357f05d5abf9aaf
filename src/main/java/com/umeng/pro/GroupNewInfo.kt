package com.umeng.pro

/** The answer of GroupModel.getGroupInfoByCity: the city's club with its guide and salon news. */
class GroupNewInfo {
    var code: String? = null
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var gid: String = ""
        /** the news category id of the club's guides */
        var raiders_news: String = ""
        /** the news category id of the club's salons */
        var salon_news: String = ""
    }
}
