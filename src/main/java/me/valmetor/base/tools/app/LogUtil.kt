package me.valmetor.base.tools.app

import android.util.Log

object LogUtil {
    private const val TAG = "toyo"

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun e(e: Throwable) {
        Log.e(TAG, e.message ?: e.toString(), e)
    }
}
