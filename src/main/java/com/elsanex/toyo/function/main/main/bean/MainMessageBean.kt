/*
 * Wraps a MainMessage payload with a code string and a message string.
 */
package com.elsanex.toyo.function.main.main.bean

data class MainMessageBean(
    val code: String,
    val data: MainMessage,
    val msg: String
)
