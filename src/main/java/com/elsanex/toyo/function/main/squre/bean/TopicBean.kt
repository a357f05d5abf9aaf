package com.elsanex.toyo.function.main.squre.bean

/**
 * Response of Topic/TopicList for the square: the topics; code is a String.
 */
data class TopicBean(
    val code: String?,
    val msg: String? = null,
    val data: MutableList<Data>? = null
)
