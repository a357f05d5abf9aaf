/*
 * Callback that returns lyric text, a translation and an index on success, or an error code that
 * defaults to -1.
 */
package com.netease.yunxin.kit.copyrightedmedia.api

interface LyricCallback {

    fun success(lyric: String?, translation: String?, index: Int)

    fun error(code: Int = -1, message: String?)
}
