package com.elsanex.toyo.function.main.message.bean

/**
 * The groups (clubs and teams) the user joined (message/WhisperList, type "group").
 */
data class GroupInfo(
    val code: String = "",
    val msg: String? = null,
    val data: ArrayList<Group> = arrayListOf()
) {
    /** gid is the club, chatid its chat room, tname the chat room's name. */
    data class Group(
        val gid: String = "",
        val chatid: String = "",
        val tname: String = "",
        val icon: String? = null,
        val introduce: String? = null
    )
}
