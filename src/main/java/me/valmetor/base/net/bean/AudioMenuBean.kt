/*
 * Gson maps name and type_id here, and both default to empty strings.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class AudioMenuBean(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type_id")
    val typeId: String = ""
    )
