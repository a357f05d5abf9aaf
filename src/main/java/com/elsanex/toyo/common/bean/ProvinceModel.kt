package com.elsanex.toyo.common.bean

/**
 * One province of the province / city / district tree kept in the assets (OtherUtil.getJson).
 */
data class ProvinceModel(
    val name: String = "",
    val city: List<CityModel>? = null
) {
    data class CityModel(
        val name: String = "",
        val district: List<String>? = null
    )
}
