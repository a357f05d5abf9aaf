/*
 * One search prompt word, which Gson reads from the JSON key title.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class SearchPromptWordsBean(
  @SerializedName("title")
  val title: String
)
