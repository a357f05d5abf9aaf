/*
 * Formats a map entry as key=value, so key "a" with value 3 gives a=3.
 */
package com.netease.yunxin.kit.roomkit.impl

internal object StatisticsEntryFormatter : (Map.Entry<String, Int>) -> CharSequence {
  override fun invoke(entry: Map.Entry<String, Int>): CharSequence = with(entry) { "$key=$value" }
}
