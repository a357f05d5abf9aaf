/*
 * Common base for controllers, which report whether their feature is available.
 */
package com.netease.yunxin.kit.roomkit.api

interface NEBaseController {
  /** 功能是否支持 */
  fun isSupported(): Boolean
}
