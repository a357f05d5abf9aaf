package me.valmetor.base.net.bean

import unnamed.en1

/**
 * All three fields are non-null with no defaults, so each must be given.
 */
data class CardNotesColumnsBean (
    @en1("cid")
    val cid: String,
    @en1("menu_id")
    val menuId: String,
    @en1("title")
    val title: String,
)
