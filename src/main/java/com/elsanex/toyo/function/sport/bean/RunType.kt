/*
 * Holds two strings whose property names are the digits 1 and 2, which must stay backtick-quoted
 * in Kotlin.
 */
package com.elsanex.toyo.function.sport.bean

data class RunType(
    val `1`: String,
    val `2`: String
)
