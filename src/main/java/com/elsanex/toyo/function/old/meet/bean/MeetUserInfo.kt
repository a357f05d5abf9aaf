/*
 * A response model for one met user's profile; uid, avatar and user_tag start as "" or an empty
 * list rather than null.
 */
package com.elsanex.toyo.function.old.meet.bean

/**
 * cp/meetUserInfo：遇见的一个人的资料
 */
class MeetUserInfo {
    var code: String? = null
    var msg: String? = null
    var data: MeetUser? = null

    class MeetUser {
        var uid: String = ""
        var nickname: String? = null
        var avatar: String = ""
        var sex: String? = null
        var age: String? = null
        var city: String? = null
        var user_tag: List<String> = emptyList()
    }
}
