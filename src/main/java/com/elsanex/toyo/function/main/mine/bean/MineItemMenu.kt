/*
 * Holds one menu entry that Gson fills from snake_case keys; groupType has no JSON key, is
 * mutable, defaults to -1, and the adapter groups rows by it.
 */
package com.elsanex.toyo.function.main.mine.bean

import com.google.gson.annotations.SerializedName

data class MineItemMenu(

    @SerializedName("menu_icon")
    val menuIcon: String = "",
    @SerializedName("menu_name")
    val menuName: String = "",
    @SerializedName("menu_type")
    val menuType: Int = -1,
    @SerializedName("type_title")
    val typeTitle: String = "",

    // 当前菜单栏所属的同一类别（即每类情况下，会有一个或者多个菜单栏，每个菜单栏的 groupType 一致）
    var groupType: Int = -1
)
