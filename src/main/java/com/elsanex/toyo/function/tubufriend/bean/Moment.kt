package com.elsanex.toyo.function.tubufriend.bean

/**
 * A 交友/约步 moment (an invite text) with its poster. matchStatus 0 under review, 1 recommended
 * to matchCount users, other values not yet promoted; msgStatus "0" when it has unread messages;
 * isFollow 1 when the user follows the poster.
 */
data class Moment(
    val tid: String = "",
    val uid: String = "",
    val username: String = "",
    val avatar: String = "",
    val sex: String = "",
    val age: Int = 0,
    val subject: String = "",
    val time: String = "",
    val matchStatus: Int = -1,
    val matchCount: Int = 0,
    var msgStatus: String = "1",
    val msgId: String = "",
    val isFollow: Int = 0
)
