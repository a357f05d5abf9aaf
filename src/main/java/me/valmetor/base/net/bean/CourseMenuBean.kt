/*
 * Links a cid and a menu_id to a title, read by Gson from the JSON keys named in each annotation.
 */
package me.valmetor.base.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CourseMenuBean(
    @SerializedName("cid")
    val cid: String,
    @SerializedName("menu_id")
    val menuId: String,
    @SerializedName("title")
    val title: String
)
