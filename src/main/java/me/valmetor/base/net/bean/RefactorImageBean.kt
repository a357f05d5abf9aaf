/*
 * Holds two required strings, a refactor banner and a refactor illustration.
 */
package me.valmetor.base.net.bean

data class RefactorImageBean(
  val refactor_banner: String,
  val refactor_illustration: String
)
