/*
 * Splits an NECallback result by comparing the code with NEErrorCode.SUCCESS; both hooks default
 * to no-ops.
 */
package com.netease.yunxin.kit.roomkit.api

abstract class NECallback2<T> : NECallback<T> {

  /**
   * Final, so subclasses cannot change the routing.
   */
  final override fun onResult(code: Int, message: String?, data: T?) {
    if (code == NEErrorCode.SUCCESS) {
      onSuccess(data)
    } else {
      onError(code, message)
    }
  }

  open fun onSuccess(data: T?) {}

  open fun onError(code: Int, msg: String?) {}
}
