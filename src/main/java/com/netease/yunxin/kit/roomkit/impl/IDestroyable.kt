package com.netease.yunxin.kit.roomkit.impl

/**
 * 可销毁
 */
interface IDestroyable {
  /**
   * 销毁
   */
  fun destroy()
}
