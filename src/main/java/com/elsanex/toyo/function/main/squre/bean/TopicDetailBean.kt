package com.elsanex.toyo.function.main.squre.bean

/**
 * Response of Topic/TopicInfo; code is a String.
 */
data class TopicDetailBean(
    val code: String,
    val msg: String? = null,
    val data: Bean? = null
)
