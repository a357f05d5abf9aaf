/*
 * Shorthand helpers for finishing NECallback instances with fixed codes and messages, plus a
 * fallback to a shared no-op callback when none is given.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback

internal object CallbackExt {
  internal fun <T> NECallback<in T>.failure() {
    // Failure uses code -1 with no data.
    this.onResult(-1, "Failure", null)
  }

  internal fun <T> NECallback<in T>.successWith(data: T?) {
    // Success uses code 0.
    this.onResult(0, "Success", data)
  }

  internal fun <T> NECallback<in T>.onResult(code: Int, msg: String?) {
    this.onResult(code, msg, null)
  }

  internal fun <T> NECallback<in T>.onResult(code: Int) {
    this.onResult(code, null, null)
  }

  internal fun <T> NECallback<in T>?.orEmpty(): NECallback<T> {
    // A null receiver maps to the single shared no-op instance, so callers can invoke onResult
    // without null checks. The cast is unchecked and is not verified at runtime.
    return (@Suppress("UNCHECKED_CAST") ((this ?: EmptyCallback) as NECallback<T>))
  }

  /** The same helpers in call form, for a callback given as the first argument. */
  @JvmName("successWithCallback")
  internal fun <T> successWith(callback: NECallback<in T>?, data: T?) {
    // When the callback is null, nothing is called.
    callback?.successWith(data)
  }

  @JvmName("onResultOfCallback")
  internal fun <T> onResult(callback: NECallback<in T>?, code: Int, msg: String? = null) {
    callback?.onResult(code, msg, null)
  }

  private val EmptyCallback =
    object : NECallback<Any> {
      override fun onResult(code: Int, msg: String?, data: Any?) {}
    }
}
