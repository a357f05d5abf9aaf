/*
 * Single-method result callback with a code, message and data; as a fun interface it can be
 * written as a lambda.
 */
package com.netease.yunxin.kit.roomkit.api

fun interface NECallback<T> {

  fun onResult(code: Int, message: String?, data: T?)
}
