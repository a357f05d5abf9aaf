package com.elsanex.toyo.function.yueban.bean

/**
 * A hiking talent's card (Talent/UserCard). attention_status is 1 when the current user follows
 * the talent.
 */
data class User(
    val uid: String = "",
    val username: String = "",
    val avatar: String = "",
    val sex: String = "",
    val age: String = "",
    val user_height: String = "",
    val user_city: String = "",
    val attention_status: Int = 0
)
