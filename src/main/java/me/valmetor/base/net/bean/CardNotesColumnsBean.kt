/*
 * Gson maps the JSON keys cid, menu_id and title onto three read-only strings.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class CardNotesColumnsBean (
    @SerializedName("cid")
    val cid: String,
    @SerializedName("menu_id")
    val menuId: String,
    @SerializedName("title")
    val title: String,
)
