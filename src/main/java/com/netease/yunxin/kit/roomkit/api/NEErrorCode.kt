package com.netease.yunxin.kit.roomkit.api

/** 错误码 */
object NEErrorCode {

  /** 成功 */
  const val SUCCESS = 0

  /** 失败 */
  const val FAILURE = -1

  /** 非法鉴权信息 */
  const val UNAUTHORIZED = 402

  /** 房间不存在 */
  const val ROOM_NOT_EXISTS = 1004

  /** 房间密码错误 */
  const val BAD_PASSWORD = 1020

  /** 房间已锁定 */
  const val ROOM_LOCKED = 1019

  /** 成员房间中不存在 */
  const val ROOM_MEMBER_NOT_EXISTS = 1021

  /** 请求被忽略 */
  const val REQUEST_IGNORED = 1501

  /** Token错误 */
  const val INCORRECT_TOKEN = 1027

  /** Token过期 */
  const val TOKEN_EXPIRED = 1026

  /** 复用IM，但IM账号不匹配 */
  const val REUSE_IM_ACCOUNT_NOT_MATCH = 100005

  /** 复用IM，但没有登录IM */
  const val REUSE_IM_NOT_LOGIN = 100004
}
