package com.elsanex.toyo.function.main.message.bean

/**
 * The unread counts the server pushes under "message_number": list maps msgNum, squareNum,
 * AttentionNum, GreetNum and InteractiveNum to their counts.
 */
data class UnreadMsgBean(
    val list: Map<String, Int>? = null
)
