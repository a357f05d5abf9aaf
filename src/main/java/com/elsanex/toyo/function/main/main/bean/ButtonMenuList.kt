/*
 * Response envelope holding a code, a message and the ButtonMenu entries.
 */
package com.elsanex.toyo.function.main.main.bean

data class ButtonMenuList(
    val code: String,
    val data: List<ButtonMenu>,
    val msg: String
)
