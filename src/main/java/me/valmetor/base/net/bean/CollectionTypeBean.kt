/*
 * Holds a name and type pair that Gson fills from the matching JSON keys.
 */
package me.valmetor.base.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CollectionTypeBean(
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String
)
