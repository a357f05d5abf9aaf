package com.elsanex.toyo.function.topic.bean

/*
 * Describe：点赞后的资讯状态；position 由请求方写入
 */
data class Data(
    val news_like_num: String = "0",
    val is_do: String = "0",
    var position: Int = 0,
    val like_status: Int = 0
)
