/*
 * Routes results by code: NEErrorCode.SUCCESS goes to onSuccess with the data cast to T, any other
 * code goes to onError, and both default to no-ops.
 */
package com.netease.yunxin.kit.roomkit.api

/** 结果回调：成功时回调 [onSuccess]，失败时回调 [onError] */
abstract class NEDataCallback<T> : NECallback<T> {

  @Suppress("UNCHECKED_CAST")
  final override fun onResult(code: Int, message: String?, data: T?) {
    if (code == NEErrorCode.SUCCESS) {
      onSuccess(data as T)
    } else {
      onError(code, message)
    }
  }

  open fun onSuccess(data: T) {}

  open fun onError(code: Int, msg: String?) {}
}
