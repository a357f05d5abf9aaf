package com.elsanex.toyo.function.main.message.bean

/**
 * One page of greetings or follow notices; the rows come under msgs.
 */
data class GreetUserBean(
    val code: String = "",
    val msg: String? = null,
    val msgs: MutableList<GreetFollowMsg> = mutableListOf()
)
