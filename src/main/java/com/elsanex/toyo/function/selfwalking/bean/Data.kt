package com.elsanex.toyo.function.selfwalking.bean

/**
 * A user who checked in at a park: isHere "1" while inside it now, isOuyu "1" when open to being
 * met, num the number of check-ins, time the last one.
 */
data class Data(
    val uid: String = "",
    val username: String = "",
    val avatar: String = "",
    val sex: String = "",
    val age: String = "",
    val time: String = "",
    val num: String = "0",
    val isHere: String = "0",
    val isOuyu: String = "0"
)
