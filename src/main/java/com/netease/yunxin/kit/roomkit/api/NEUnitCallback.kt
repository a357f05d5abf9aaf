package com.netease.yunxin.kit.roomkit.api

/**
 * Unit 回调，内部已经将 [NECallback2]<Unit> 的 onSuccess(Unit) 转为 onSuccess()
 *
 * 使用场景为通用的返回 Unit 的场景
 */
abstract class NEUnitCallback : NECallback2<Unit>() {
  final override fun onSuccess(unit: Unit?) {
    onSuccess()
  }

  open fun onSuccess() {}
}
