package com.elsanex.toyo.function.main.main.bean

import com.google.gson.annotations.SerializedName

/**
 * JSON keys fixed_list and change_list fill menuList and buttonList.
 */
data class MenuBeanList(
    @field:SerializedName("fixed_list")
    val menuList: List<CircleMenu>, @field:SerializedName("change_list")
    val buttonList: List<ButtonMenu>
)
