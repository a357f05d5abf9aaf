/*
 * Immutable record of the identifiers, token and keys returned by a login.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

data class AccountInfo(
  val userUuid: String,
  val userToken: String,
  val imToken: String,
  val imKey: String,
  val rtcKey: String
)
