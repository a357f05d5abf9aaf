/*
 * Whiteboard state record in which only time is required; the other fields default to null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class WhiteboardInfo(
    val drawable: Int? = null,
    val openValue: Int? = null,
    val userUuid: String? = null,
    val time: Long
)
