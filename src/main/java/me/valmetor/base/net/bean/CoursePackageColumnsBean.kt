/*
 * Pairs a type_id with a name, read by Gson from JSON into a class kept from shrinking.
 */
package me.valmetor.base.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoursePackageColumnsBean(
    @SerializedName("type_id")
    val typeId: String,
    @SerializedName("name")
    val name: String
)
