/*
 * Holds one response as a string code, a message and a LikeStatus payload.
 */
package me.valmetor.base.net.bean

data class LikeStatusBean(
  var code: String,
  var `data`: LikeStatus,
  var msg: String
)
