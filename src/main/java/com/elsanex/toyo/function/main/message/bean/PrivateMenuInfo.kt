package com.elsanex.toyo.function.main.message.bean

/**
 * The menu of the private messages (message/WhisperMenus); its entries are shaped like the
 * message menu's.
 */
data class PrivateMenuInfo(
    val code: String = "",
    val msg: String? = null,
    val data: MutableList<MessageMenu.Menu>? = null
)
