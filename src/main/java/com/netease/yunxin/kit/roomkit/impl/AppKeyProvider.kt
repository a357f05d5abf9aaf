/*
 * Supplies the app key that is used to build request authorization.
 */
package com.netease.yunxin.kit.roomkit.impl

interface AppKeyProvider {
  val appKey: String
}
