package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback

internal object CallbackExt {
  /**
   * These helpers use code -1 for failure and 0 for success.
   */
  internal fun <T> NECallback<in T>.failure() {
    this.onResult(-1, "Failure", null)
  }

  internal fun <T> NECallback<in T>.successWith(data: T?) {
    this.onResult(0, "Success", data)
  }

  internal fun <T> NECallback<in T>.onResult(code: Int, msg: String?) {
    this.onResult(code, msg, null)
  }

  internal fun <T> NECallback<in T>.onResult(code: Int) {
    this.onResult(code, null, null)
  }

  internal fun <T> NECallback<in T>?.orEmpty(): NECallback<T> {
    // A null callback maps to one shared no-op, so callers can report results without null checks.
    return (@Suppress("UNCHECKED_CAST") ((this ?: EmptyCallback) as NECallback<T>))
  }

  private val EmptyCallback =
    object : NECallback<Any> {
      override fun onResult(code: Int, msg: String?, data: Any?) {}
    }
}
