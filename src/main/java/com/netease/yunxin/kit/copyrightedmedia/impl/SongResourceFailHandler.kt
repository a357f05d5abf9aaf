/*
 * Handles a failed song resource request for a preload task. Under a lock on impl it resets the
 * task to IDLE and sends the error code to every listener with a fixed message. Only the log
 * receives the original message.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

/**
 * 歌曲资源请求失败回调
 */
internal class SongResourceFailHandler(
    private val impl: NECopyrightedMediaImpl,
    private val task: PreloadSongTask
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        impl.apply {
            synchronized(impl) {
                task.downloadState = DownloadState.IDLE
                for (callback in task.listeners) {
                    callback.onPreloadComplete(
                        task.songId,
                        task.channel,
                        code,
                        "get song resource fail!"
                    )
                }
                SongLog.e(tag, "get song resource fail!:$code, $msg")
            }
        }
    }
}
