/*
 * Sends the user to the message screen of MainActivity unless a hike is running, and extracts a
 * file extension from a URI string.
 */
package com.elsanex.toyo.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.main.MainActivity
import com.umeng.pro.GeoUtils

object MessageRouter {
    fun openMessages(context: Context) {
        // 徒步进行中时不能查看消息
        if (GeoUtils.isStarted) {
            ToastUtils.show("正在徒步中，暂时无法查看消息")
            return
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK allows a context that is not an Activity to start
            // MainActivity; the extra_open_message extra carries the value "1".
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_open_message", "1")
        }
        context.startActivity(intent)
    }

    fun getFileExtension(uri: String): String {
        if (!TextUtils.isEmpty(uri)) {
            val schemeIndex = uri.indexOf("//")
            val slashIndex = uri.lastIndexOf("/")
            // 最后一个斜杠属于 "//" 时没有文件名
            if (schemeIndex != -1 && slashIndex != -1 && schemeIndex + 1 == slashIndex) {
                return ""
            }

            val lastDot = uri.lastIndexOf(".")
            if (lastDot != -1 && lastDot > slashIndex) {
                return uri.substring(lastDot + 1)
            }
        }
        return ""
    }
}
