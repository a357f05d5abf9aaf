/*
 * Holds five non-null strings: attention, chat, greet, interact and notify.
 */
package me.valmetor.base.net.bean

data class MsgIconBean(
  val attention: String,
  val chat: String,
  val greet: String,
  val interact: String,
  val notify: String
)
