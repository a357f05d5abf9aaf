package com.netease.yunxin.kit.roomkit.impl

/**
 * Module name and framework tag shared across RoomKit.
 */
internal object Constants {
  const val MODULE_NAME = "RoomKit"

  const val FRAMEWORK = "framework"
}
