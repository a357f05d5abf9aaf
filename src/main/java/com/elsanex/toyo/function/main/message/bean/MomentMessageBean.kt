package com.elsanex.toyo.function.main.message.bean

/**
 * One page of moment notices; code is a String.
 */
data class MomentMessageBean(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<MomentMessage> = mutableListOf()
)
