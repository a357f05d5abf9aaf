package com.netease.yunxin.kit.roomkit.api

/** 房间内置角色定义 */
object NERoomBuiltinRole {

  /** 普通成员 */
  const val COMMON = "ADA39917066A48989A77"

  /** 观众 */
  const val OBSERVER = "2E57BC78A5854B26AD3C"
}
