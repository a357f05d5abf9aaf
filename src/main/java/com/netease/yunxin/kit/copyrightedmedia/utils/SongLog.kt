package com.netease.yunxin.kit.copyrightedmedia.utils

import android.content.Context
import com.netease.yunxin.kit.alog.ALog

class SongLog {

    companion object {

        /**
         * Prepended to every tag, so tag "Player" is logged as "[Song] Player".
         */
        private const val prefix = "[Song]"

        /**
         * 初始化日志打印级别
         *
         * @param context Context
         */
        @JvmStatic
        fun init(context: Context, initLevel: Int) {
            // initLevel is passed to ALog unchanged.
            ALog.init(context, initLevel)
        }

        /**
         * 用户日志
         *
         * @param tag
         * @param log
         */
        @JvmStatic
        fun i(tag: String, log: String) {
            ALog.i("$prefix $tag", log)
        }

        /**
         * 调试日志
         *
         * @param tag
         * @param log
         */
        @JvmStatic
        fun d(tag: String, log: String) {
            ALog.d("$prefix $tag", log)
        }

        /**
         * 警告日志
         *
         * @param tag
         * @param log
         */
        @JvmStatic
        fun w(tag: String, log: String) {
            ALog.w("$prefix $tag", log)
        }

        /**
         * 错误日志
         *
         * @param tag  标签
         * @param log  输出日志
         * @param e    异常
         */
        @JvmStatic
        fun e(tag: String, log: String, e: Throwable) {
            ALog.e("$prefix $tag", log, e)
        }

        /**
         * 错误日志
         *
         * @param tag 标签
         * @param log 信息
         */
        @JvmStatic
        fun e(tag: String, log: String) {
            ALog.e("$prefix $tag", log)
        }

        /**
         * 刷新日志缓存
         */
        @JvmStatic
        fun flush(isSync: Boolean) {
            // isSync is passed through unchanged.
            ALog.flush(isSync)
        }
    }

}
