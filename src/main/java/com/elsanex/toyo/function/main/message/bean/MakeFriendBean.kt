package com.elsanex.toyo.function.main.message.bean

/**
 * One page of friend-making notices; code is a String.
 */
data class MakeFriendBean(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<MakeFriend> = mutableListOf()
)
