/*
 * Wraps a caller's preload callback so that finishing one song advances the shared download queue
 * held by NECopyrightedMediaImpl. Start and progress events pass straight through. Completion
 * notifies the caller, detaches this wrapper from its task, and then either starts the next
 * pending task or marks the queue idle, all while holding impl's lock.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NESongPreloadCallback
import kotlin.jvm.internal.Ref

internal class PreloadCallbackWrapper(
    private val callback: NESongPreloadCallback,
    private val impl: NECopyrightedMediaImpl,
    private val newTask: Ref.ObjectRef<PreloadSongTask>
) : NESongPreloadCallback {
    override fun onPreloadComplete(songId: String?, channel: Int, code: Int, lyricUrl: String?) {
        // Holding impl's monitor makes the empty check, the flag update and the poll one step for
        // any code that also synchronizes on impl.
        synchronized(impl) {
            callback.onPreloadComplete(
                songId,
                channel,
                code,
                lyricUrl
            )
            //移除本次监听，并继续执行等待中的任务
            newTask.element.removeListener(this)
            // isTaskDownloading is cleared only when nothing is waiting; otherwise it stays set
            // while the next task is started at once.
            if (impl.pendingTaskList.isEmpty()) {
                impl.isTaskDownloading = false
            } else {
                val task = impl.pendingTaskList.poll()
                // poll returns null on an empty queue, so the null guard stops executeTask from
                // ever receiving null.
                if (task != null) {
                    impl.executeTask(task)
                }
            }
        }
    }

    override fun onPreloadProgress(songId: String?, channel: Int, progress: Float) {
        callback.onPreloadProgress(songId, channel, progress)
    }

    override fun onPreloadStart(songId: String?, channel: Int) {
        callback.onPreloadStart(songId, channel)
    }
}
