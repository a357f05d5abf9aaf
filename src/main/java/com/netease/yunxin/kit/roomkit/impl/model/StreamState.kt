/*
 * Records a stream's open or closed code and a time, defaulting to closed at 0.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class StreamState(
    val value: Int = StreamStateValue.CLOSE,
    val time: Long = 0L
)
