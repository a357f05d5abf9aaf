/*
 * Holds a name and content pair, and is Serializable so it can travel inside Intents or Bundles.
 */
package me.valmetor.base.net.bean

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Option(
    @SerializedName("content")
    val content: String,
    @SerializedName("name")
    val name: String
):Serializable
