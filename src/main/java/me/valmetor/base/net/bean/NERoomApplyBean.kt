/*
 * Holds one immutable integer field, apply.
 */
package me.valmetor.base.net.bean

data class NERoomApplyBean(
  val apply: Int
)
