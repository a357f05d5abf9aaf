/*
 * Holds one server reply with its code, message and payload; isSuccess is true only for code 0,
 * which also picks the form toShortString prints.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.common.utils.toLongOrDefault

data class NEResult<T>(
  /** 返回码 */
  val code: Int,
  /** 请求ID */
  val requestId: String = "0",
  /** 返回错误描述信息 */
  val msg: String? = null,
  /** 时间戳 */
  val ts: Long = 0,
  /** 回调包含的数据 */
  val data: T? = null,
  /** 服务器处理时间，带 "ms" 后缀 */
  val cost: String? = null
) {
  /**
   * Strips the "ms" suffix, so "12ms" parses as 12.
   */
  val costMillis: Long
    get() = cost?.removeSuffix("ms").toLongOrDefault(0)

  val isSuccess: Boolean
    get() = code == 0

  fun toShortString(): String =
      if (isSuccess) {
        "Success($msg)"
      } else {
        "Failure($code, $msg)"
      }
}
