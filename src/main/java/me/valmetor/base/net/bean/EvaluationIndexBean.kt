/*
 * Maps four JSON string fields to properties; @SerializedName keeps the JSON keys fixed if the
 * properties are renamed.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class EvaluationIndexBean(

    @SerializedName("background_image")
    val backgroundImage: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("item")
    val item: String,
)
