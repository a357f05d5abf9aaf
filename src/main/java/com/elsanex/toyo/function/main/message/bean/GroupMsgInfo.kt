package com.elsanex.toyo.function.main.message.bean

/**
 * One page of group notices; code is a String.
 */
data class GroupMsgInfo(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<GroupMsg> = mutableListOf()
) {
    /** An article sent to a group; message_status "0" while unread. */
    data class GroupMsg(
        val message_id: String? = null,
        var message_status: String? = null,
        val nid: String? = null,
        val title: String? = null,
        val picture: String? = null,
        val url: String? = null,
        val addtime: String? = null
    )
}
