/*
 * Maps a type entry from JSON; is_column has no @SerializedName, so Gson matches it by its field
 * name.
 */
package me.valmetor.base.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonTypeBean(
  @SerializedName("name")
  val name: String,
  @SerializedName("type_id")
  val typeId: String,
  val is_column: String
)
