/*
 * A lambda-friendly callback that receives a map of header names to values.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

fun interface HttpHeaderCollector {

  fun collectHeaders(headers: Map<String, String>)
}
