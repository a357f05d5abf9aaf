/*
 * Holds one flat record of string and integer fields; only msg and time are nullable, so every
 * other field must be non-null when the object is built.
 */
package com.elsanex.toyo.function.personalcircle.bean

/**
 * All properties are val, so a changed record comes from copy(); equals and hashCode cover all
 * twenty fields.
 */
data class PersonalCirclePromotion(
    val age: String,
    val avatar: String,
    val cid: String,
    val introduction: String,
    val is_join: Int,
    val is_self: String,
    val keyword: String,
    val label: String,
    val membernum: String,
    val msg: String?,
    val notice_status: Int,
    val num: String,
    val poster: String,
    val sex: Int,
    val title: String,
    val topping: String,
    val uid: String,
    val username: String,
    val viewnum: String,
    val time: String?
)
