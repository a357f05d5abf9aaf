package com.elsanex.toyo.function.main.message.bean

/**
 * The message menu (message/menu): the kinds of notices, each with its unread count.
 */
data class MessageMenu(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<Menu>? = null
) {
    /** id is the type id the notice list of this kind is asked for with. */
    data class Menu(
        val id: String = "",
        val title: String = "",
        val icon: String? = null,
        val unread_num: Int = 0
    )
}
