package com.elsanex.toyo.function.main.squre.bean

/**
 * One page of moment messages; code is a String.
 */
data class MomentMessageBean(
    val code: String,
    val msg: String? = null,
    val data: MutableList<MomentMessage>? = null
)
