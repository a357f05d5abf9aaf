/*
 * Integer codes for stream state, compared against StreamState.value by StreamsInfo.
 */
package com.netease.yunxin.kit.roomkit.impl.model

object StreamStateValue {
    const val CLOSE = 0
    const val OPEN = 1
}
