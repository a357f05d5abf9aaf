/*
 * Request body that pairs a command id with its message payload, used by both send calls.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

data class P2PMessageRequest(val cmdId: Int, val message: String)
