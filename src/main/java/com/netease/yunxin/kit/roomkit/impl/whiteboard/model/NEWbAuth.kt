package com.netease.yunxin.kit.roomkit.impl.whiteboard.model

/** Whiteboard login credentials handed to the whiteboard page. */
data class NEWbAuth(val checksum: String?, val curTime: String?, val nonce: String?)
