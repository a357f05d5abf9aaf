/*
 * Holds whiteboard auth fields: nonce, curTime, checksum and an optional wbKey.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class WhiteBoardAuth(
    val nonce: String,
    val curTime: Long,
    val checksum: String,
    val wbKey: String?
)
