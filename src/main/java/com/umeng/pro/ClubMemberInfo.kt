package com.umeng.pro

/** The answer of GroupModel.getGroupMembers: one page of club members. */
class ClubMemberInfo {
    var code: String? = null
    var msg: String? = null
    var data: MutableList<MemberBean>? = null

    class MemberBean {
        var uid: String? = null
        var username: String? = null
        var avatar: String? = null
        var signature: String? = null
    }
}
