package com.elsanex.toyo.function.main.message.bean

/**
 * One page of notices of a message menu (message/message, message/MessageList); code is a String.
 */
data class MessageBean(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<DataBean> = mutableListOf()
) {
    /**
     * One notice: from the user cp_uid, message_status "0" while unread.
     */
    data class DataBean(
        val message_id: String? = null,
        var message_status: String? = null,
        val cp_uid: String? = null,
        val username: String? = null,
        val avatar: String? = null,
        val content: String? = null,
        val addtime: String? = null
    )
}
