/*
 * Holds unread counters and a square count, each defaulting to zero in the constructor.
 */
package com.elsanex.toyo.function.main.main.bean

data class MainMessage(
    val attention_unread: Int = 0,
    val greet_unread: Int = 0,
    val interactive_unread: Int = 0,
    val square_num: Int = 0,
    val unread_num: Int = 0
)
