/*
 * When invoked, fetches resource data for the task's songId and channel from impl's song
 * repository.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

/**
 * 歌曲资源请求
 */
internal class SongResourceRequest(private val impl: NECopyrightedMediaImpl, private val task: PreloadSongTask) {
    suspend operator fun invoke() = impl.songRepository.resource(task.songId, task.channel)
}
