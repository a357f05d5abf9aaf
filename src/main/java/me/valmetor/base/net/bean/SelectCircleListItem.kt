/*
 * One entry of a circle selection list, holding a cid and a title.
 */
package me.valmetor.base.net.bean

data class SelectCircleListItem(
  val cid: String,
  val title: String
)
