package com.netease.yunxin.kit.roomkit.impl

/**
 * These are the string values for the cloud record state, open or close.
 */
internal object CloudRecordState {
  const val CLOSE = "close"

  const val OPEN = "open"
}
