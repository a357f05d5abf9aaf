package com.elsanex.toyo.function.main.squre.bean

/*
 * Describe：话题详情的头部
 */
data class Bean(
    val topic_id: String = "",
    val title: String = "",
    val introduction: String = "",
    val poster: String = "",
    val url: String? = null
)
