/*
 * Error lambda for lyric preloading: logs the failure under the implementation's tag, then passes
 * code and message to the lyric callback.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.LyricCallback
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class PreloadSongLyricErrorCallback(
    private val impl: NECopyrightedMediaImpl,
    private val callback: LyricCallback
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        SongLog.e(impl.tag, "preload Song Lyric resource fail!:$code, $msg")
        callback.error(code, msg)
    }
}
