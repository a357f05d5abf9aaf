/*
 * One element of the RefactorDataBean items list, with an id, title and url.
 */
package me.valmetor.base.net.bean

data class RefactorItem(
  val id: String,
  val title: String,
  val url: String
)
