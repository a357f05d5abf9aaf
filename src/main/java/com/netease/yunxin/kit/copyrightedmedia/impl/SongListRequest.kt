/*
 * Wraps a paged song list fetch as a suspending invocable. The first two repository arguments are
 * always null; only paging and channel come from the constructor.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

internal class SongListRequest(
    private val impl: NECopyrightedMediaImpl,
    private val pageNum: Int?,
    private val pageSize: Int?,
    private val channel: Int?
) {
    suspend operator fun invoke() =
        impl.songRepository.songs(
            null,
            null,
            this.pageNum,
            this.pageSize,
            this.channel
        )
}
