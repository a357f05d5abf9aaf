package com.elsanex.toyo.function.main.main.bean

import com.google.gson.annotations.SerializedName

/**
 * Only park_id and county_control may be null.
 */
data class ButtonMenu(
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("menu_id") val menuId: String,
    @SerializedName("type_id") val typeId: String,
    @SerializedName("park_id") val parkId: String?,
    @SerializedName("county_control") val countyControl: Int?
)
