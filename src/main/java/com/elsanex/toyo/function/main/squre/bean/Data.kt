package com.elsanex.toyo.function.main.squre.bean

/*
 * Describe：一个话题。列表末尾的“查看更多主题”一项 topic_id 为 "0"
 */
data class Data(
    val topic_id: String = "",
    val number: String = "0",
    var title: String = "",
    val sort: String = "0",
    val banner: String = "",
    var messageStatus: String? = null,
    val messageId: String? = null
)
