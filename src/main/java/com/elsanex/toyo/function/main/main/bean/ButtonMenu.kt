package com.elsanex.toyo.function.main.main.bean

import unnamed.JsonKey

/**
 * Only park_id and county_control may be null.
 */
data class ButtonMenu(
    @JsonKey("name") val name: String,
    @JsonKey("type") val type: String,
    @JsonKey("icon") val icon: String,
    @JsonKey("menu_id") val menuId: String,
    @JsonKey("type_id") val typeId: String,
    @JsonKey("park_id") val parkId: String?,
    @JsonKey("county_control") val countyControl: Int?
)
