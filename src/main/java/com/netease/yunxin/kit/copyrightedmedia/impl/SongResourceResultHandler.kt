/*
 * Processes the song resource response for a preload task before any file download starts. MIDI
 * detail and inline lyric text are written to local files right away, while a lyric URL is only
 * stored on the task for later use. If the response has neither an origin nor an accompany
 * resource, the task is reset to IDLE and every listener receives ERR_COMMON under a lock on impl;
 * otherwise requestSongUrls carries the task forward. A null resource is only logged, so this
 * handler neither notifies listeners nor changes the task state.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.FileIOUtils
import com.netease.yunxin.kit.copyrightedmedia.api.NEErrorCode
import com.netease.yunxin.kit.copyrightedmedia.impl.model.LocalSongResType
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongResource
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

/**
 * 歌曲资源请求成功回调
 */
internal class SongResourceResultHandler(
    private val impl: NECopyrightedMediaImpl,
    private val task: PreloadSongTask
) : (NECopyrightedSongResource?) -> Unit {
    override fun invoke(resource: NECopyrightedSongResource?) {
        impl.apply {
            SongLog.i(tag, "get song resource success:$resource")
            resource?.let { resource ->
                resource.accompanyResource?.let { accompanyResource ->
                    if (accompanyResource.midiDetail?.isNotEmpty() == true) {//写midi文件
                        val path = genSongURI(resource.songId, resource.channel, LocalSongResType.TYPE_MIDI)
                        FileIOUtils.writeFileFromString(path, accompanyResource.midiDetail)
                    }
                }
                resource.accompanyResource?.songLyric?.let {
                    // A lyric URL takes precedence: when it is present, any inline lyric content
                    // is not written here.
                    if (!TextUtils.isEmpty(it.lyricUrl)) {//有歌词链接
                        task.lyricUrl = it.lyricUrl
                        task.lyricType = it.type
                    } else if (!TextUtils.isEmpty(it.content)) {//没歌词链接但有内容
                        // The file path is the generated song path followed by dot and the lyric
                        // type, so the lyric type ends the file name.
                        val path = genSongPath(
                            resource.songId,
                            resource.channel,
                            LocalSongResType.TYPE_LYRIC
                        ) + dot + resource.accompanyResource.songLyric.type
                        FileIOUtils.writeFileFromString(path, it.content)
                    }
                }
                if (null == resource.originResource && null == resource.accompanyResource) {
                    // Takes the same lock on impl that the other handlers hold while they change
                    // task state and notify listeners.
                    synchronized(impl) {
                        task.downloadState = DownloadState.IDLE
                        for (callback in task.listeners) {
                            callback.onPreloadComplete(
                                task.songId, task.channel, NEErrorCode.ERR_COMMON,
                                "get song resource fail! Both origin resource and accompany resource are empty!"
                            )
                        }
                    }
                } else {
                    requestSongUrls(task)
                }
            }
        }
    }
}
