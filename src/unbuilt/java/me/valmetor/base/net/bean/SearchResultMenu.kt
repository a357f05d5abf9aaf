package me.valmetor.base.net.bean

import unnamed.en1

/**
 * number is a String, so numeric sorting or arithmetic needs parsing first.
 */
data class SearchResultMenu(
  @en1("name")
  val name: String,
  @en1("number")
  val number: String,
  @en1("type")
  val type: String
)
