package com.elsanex.toyo.function.main.squre.bean

/*
 * Describe：动态消息（有人评论、点赞或提到了我的动态）。is_unread 为 "0" 表示未读
 */
data class MomentMessage(
    val msg_id: String = "",
    val tid: String = "",
    val uid: String = "",
    val username: String? = null,
    val avatar: String? = null,
    val text: String? = null,
    var is_unread: String? = null,
    val moduletype: Int = 0,
    val comment_id: String = "",
    val content: Content? = null
) {
    /** The moment the message is about: multimedia_type "0" text, "2" video, "1"/"3"/"4" a picture. */
    data class Content(
        val multimedia_type: String = "0",
        val content: String? = null,
        val img: String? = null
    )
}
