package com.elsanex.toyo.function.main.main.bean

import unnamed.JsonName

/**
 * JSON keys fixed_list and change_list fill menuList and buttonList.
 */
data class MenuBeanList(
    @field:JsonName("fixed_list")
    val menuList: List<CircleMenu>, @field:JsonName("change_list")
    val buttonList: List<ButtonMenu>
)
