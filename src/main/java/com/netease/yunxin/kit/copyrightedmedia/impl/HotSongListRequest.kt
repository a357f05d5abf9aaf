/*
 * Wraps the hot-song list fetch as a suspending invocable object. It turns hotType and
 * hotDimension into their value fields and passes the optional channel and paging values unchanged
 * to impl's song repository.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedHotDimension
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedHotType

internal class HotSongListRequest(
    private val impl: NECopyrightedMediaImpl,
    private val hotType: NECopyrightedHotType,
    private val hotDimension: NECopyrightedHotDimension,
    private val channel: Int?,
    private val pageNum: Int?,
    private val pageSize: Int?
) {
    suspend operator fun invoke() =
        impl.songRepository.hotSong(hotType.value, hotDimension.value, channel, pageNum, pageSize)
}
