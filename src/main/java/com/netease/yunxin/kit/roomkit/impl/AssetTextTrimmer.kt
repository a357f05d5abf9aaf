/*
 * Function object that returns its input with leading and trailing whitespace removed.
 */
package com.netease.yunxin.kit.roomkit.impl

private object AssetTextTrimmer : (String) -> String {
  override fun invoke(it: String): String {
    return it.trim()
  }
}
