/*
 * Builds chatroom tag strings: a one-element JSON array chosen by chatroom id, and an expression
 * matching either fixed tag.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.text.TextUtils
import org.json.JSONArray

internal object RoomUtils {

    fun getChatroomTags(chatroomId: String?): String {
        // The id matching the first fixed tag gets that tag; every other id, including null, gets
        // the second.
        return if (TextUtils.equals("2E57BC78A5854B26AD3C", chatroomId)) {
            JSONArray().apply {
                put("2E57BC78A5854B26AD3C")
            }.toString()
        } else {
            JSONArray().apply {
                put("ADA39917066A48989A77")
            }.toString()
        }
    }

    fun getChatroomNotifyTags(): String {
        val notifyTags = StringBuilder()
            .append(" {\"tag\": \"2E57BC78A5854B26AD3C\"}")
            .append(" or {\"tag\": \"ADA39917066A48989A77\"}")
            .toString()
        return notifyTags
    }
}
