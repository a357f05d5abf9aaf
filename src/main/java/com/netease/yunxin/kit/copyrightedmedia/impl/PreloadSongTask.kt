/*
 * Holds one song-preload job together with its lyric details, its download state and the callbacks
 * waiting on it. Listeners sit in a CopyOnWriteArrayList, so they can be added or removed while
 * the list is being iterated without ConcurrentModificationException.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NESongPreloadCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.Objects

data class PreloadSongTask(
    val songId: String,
    val channel: Int,
    var lyricUrl: String? = null,
    var lyricType: String? = null
) {

    val listeners = CopyOnWriteArrayList<NESongPreloadCallback>()
    var downloadState: DownloadState = DownloadState.IDLE

    fun addListener(listener: NESongPreloadCallback) {
        listeners.add(listener)
    }

    fun removeListener(listener: NESongPreloadCallback) {
        listeners.remove(listener)
    }

    /**
     * Only songId and channel decide equality, so tasks differing just in lyric fields, state or
     * listeners compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PreloadSongTask
        if (songId != other.songId) return false
        if (channel != other.channel) return false
        return true
    }

    /**
     * The hash depends on songId alone, so tasks that are equal by songId and channel always hash
     * alike.
     */
    override fun hashCode(): Int = Objects.hash(songId, songId)
}
