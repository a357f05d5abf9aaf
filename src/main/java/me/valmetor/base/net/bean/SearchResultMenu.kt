/*
 * Search result menu entry whose name, number and type come from JSON keys of the same names;
 * number stays a String.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class SearchResultMenu(
  @SerializedName("name")
  val name: String,
  @SerializedName("number")
  val number: String,
  @SerializedName("type")
  val type: String
)
