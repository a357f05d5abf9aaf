package com.elsanex.toyo.function.main.main.bean

/*
 * Describe：是否已加入圈子。cid 由请求方写入
 */
data class CircleStatus(
    var cid: String = "",
    val is_join: Int = 0
)
