/*
 * Carries the start time, result limit and sort order for a history message search.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.model.NEMessageSearchOrder

data class NERoomHistoryMessageSearchOption(
  var startTime: Long,
  var limit: Int,
  var order: NEMessageSearchOrder
)
