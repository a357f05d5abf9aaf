package com.umeng.pro

/** The answer of the group list (GroupModel.getGroupList): one page of clubs. */
class ClubBeanInfo {
    var code: String? = null
    var msg: String? = null
    var data: ArrayList<ClubBean>? = null

    class ClubBean {
        var gid: String? = null
        var title: String? = null
        var image: String? = null
        var content: String? = null
        var num: String? = null
    }
}
