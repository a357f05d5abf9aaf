package com.elsanex.toyo.function.topic.bean

/**
 * Response of menu/getMenuList: the sub-menus arrive under data or, from older servers, res.
 */
data class CounselingMenu(
    val code: String? = null,
    val data: List<Res>? = null,
    val res: List<Res>? = null
) {
    data class Res(
        val menu_id: String? = null,
        val menu_name: String? = null
    )
}
