/*
 * Combines the progress and completion reports of several download items that make up one preload
 * task. Each item has its own callback, and all of them share the same songList and the same
 * completion counter. Progress from an item is stored on that item's info entry, averaged over the
 * whole list and passed to the task's listeners. Completion is handled under a lock on impl: a
 * failure resets the task to IDLE and reports it at once, while a success increments the shared
 * counter, and only the success that brings it to the list size finishes the task.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NEErrorCode
import com.netease.yunxin.kit.copyrightedmedia.api.NESongPreloadCallback
import com.netease.yunxin.kit.copyrightedmedia.impl.model.SongDownloadInfo
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog
import java.util.concurrent.atomic.AtomicInteger

/**
 * 批量预下载回调
 */
internal class BatchPreloadCallback(
    private val info: SongDownloadInfo,
    private val songList: List<SongDownloadInfo>,
    private val impl: NECopyrightedMediaImpl,
    private val task: PreloadSongTask,
    private val completeCount: AtomicInteger,
) :
    NESongPreloadCallback {
    override fun onPreloadStart(songId: String?, channel: Int) {
    }

    override fun onPreloadProgress(songId: String?, channel: Int, progress: Float) {
        //这个进度是单个资源下载的进度，不是总进度
        info.progress = progress
        // The total is the sum of every item's last stored progress. For example, two items at 0.5
        // and 1.0 give 1.5, which is reported as 0.75.
        var totalProgress = 0f
        val iterator = songList.iterator()
        while (iterator.hasNext()) {
            totalProgress += iterator.next().progress
        }
        SongLog.i(
            impl.tag,
            "onPreloadProgress------> url: ${info.songUrl} progress: ${info.progress} totalPercent: ${totalProgress / songList.size} totalProgress: $totalProgress "
        )
        val totalPercent = totalProgress / songList.size
        val it = task.listeners.iterator()
        while (it.hasNext()) {
            it.next().onPreloadProgress(songId, channel, totalPercent)
        }

    }

    override fun onPreloadComplete(songId: String?, channel: Int, code: Int, msg: String?) {
        SongLog.i(impl.tag, "onPreloadComplete songId: $songId, url: ${info.songUrl} msg: $msg, count: ${completeCount.get()}")
        impl.apply {
            synchronized(impl) {
                // A failed item is not counted, so the counter stays below the list size and this
                // batch does not mark the task FINISH.
                if (code != NEErrorCode.OK) {
                    task.downloadState = DownloadState.IDLE
                    task.listeners.forEach { cb ->
                        cb.onPreloadComplete(songId, channel, code, msg)
                    }
                } else {
                    // The counter is shared by every item's callback. With three items, the third
                    // successful completion returns 3, which equals the list size.
                    var currentCount = completeCount.addAndGet(1)
                    SongLog.e(tag, "onPreloadComplete:$songId, $msg, ${completeCount.get()}, $currentCount")
                    var isAllFinish = currentCount == songList.size
                    if (isAllFinish) {
                        // The cache key is built from the songId and channel of the item that
                        // completes last.
                        downloadedSongCache.add(getSongCacheKey(songId!!, channel))
                        task.downloadState = DownloadState.FINISH
                        // Walking the indices from the end means that a listener which removes
                        // itself during its callback does not shift the listeners that have not
                        // been called yet.
                        for (j in task.listeners.size - 1 downTo 0) {
                            task.listeners[j].onPreloadComplete(songId, channel, NEErrorCode.OK, "")
                        }
                    }
                }
            }
        }
    }
}
