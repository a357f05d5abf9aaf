package com.netease.yunxin.kit.roomkit.api

/** 错误信息 */
object NEErrorMsg {

  /** 成功 */
  const val SUCCESS = "Success"

  /** 失败 */
  const val FAILURE = "Failure"

  /** SDK未初始化 */
  const val SDK_UNINITIALIZED = "SDK is uninitialized"

  /** SDK初始化中 */
  const val SDK_INITIALIZING = "SDK is initializing"

  /** SDK初始化完成 */
  const val SDK_INITIALIZED = "SDK is initialized"

  /** 复用IM，但IM账号不匹配 */
  const val REUSE_IM_ACCOUNT_NOT_MATCH = "reuse IM, but IM account not match"

  /** 复用IM，但没有登录IM */
  const val REUSE_IM_NOT_LOGIN = "reuse IM, but IM not login"
}
