package com.elsanex.toyo.function.topic.bean

/**
 * One page of articles (news/getList, news/getCollection); code is a String.
 */
data class TopicBean(
    val code: String,
    val msg: String,
    val ret: MutableList<MsgBean>
) {
    /*
     * Describe：一篇资讯
     */
    data class MsgBean(
        val nid: String? = null,
        val title: String? = null,
        val tips: String? = null,
        val create_date: String? = null,
        val visit_num: String? = null,
        val comment_num: String? = null,
        var like_num: Int = 0,
        var is_do: Int = 0,
        var message_status: String? = null,
        val message_id: String? = null,
        val list_poster: String? = null,
        val url: String? = null,
        val can_not_apply: Int = 0
    )
}
