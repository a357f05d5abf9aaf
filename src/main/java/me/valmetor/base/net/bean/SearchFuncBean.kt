/*
 * Search function entry that holds a title and a type, both as strings.
 */
package me.valmetor.base.net.bean

data class SearchFuncBean(
  val title: String,
  val type: String
)
