/*
 * Maps one menu entry from JSON; only park_id is typed nullable.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class HomepageMenuBean(
    @SerializedName("icon")
    val icon: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("park_id")
    val park_id: String?,
    @SerializedName("type")
    val type: String
)
