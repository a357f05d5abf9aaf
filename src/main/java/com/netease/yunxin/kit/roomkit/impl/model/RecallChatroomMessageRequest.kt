/*
 * Carries the message id and time tag of a chat room message to recall.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class RecallChatroomMessageRequest(
    val msgId: String,
    val msgTimetag: Long
)
