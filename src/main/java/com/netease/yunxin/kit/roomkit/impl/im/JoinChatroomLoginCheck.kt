/*
 * Chatroom join check that is true only when the IM status is LOGINED.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.StatusCode

internal val joinChatroomLoginCheck: suspend (StatusCode) -> Boolean = { it == StatusCode.LOGINED }
