package com.elsanex.toyo.function.main.main.bean

/**
 * Response of posting a moment for promotion: data is the new moment's id, which the choice of
 * promotion goes on with; code is a number.
 */
data class MatchingBean(
    val code: Int,
    val msg: String? = null,
    val data: String = ""
)
