/*
 * Handles a successful hot-song list request by logging the received list with impl's tag. It then
 * passes the list, which may be null, to the caller's callback without filtering it.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedHotSong
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class HotSongListSuccessHandler(
    private val impl: NECopyrightedMediaImpl,
    private val callback: NECopyrightedMedia.Callback<List<NECopyrightedHotSong>>
) : (List<NECopyrightedHotSong>?) -> Unit {
    override fun invoke(data: List<NECopyrightedHotSong>?) {
        impl.apply {
            SongLog.i(tag, "getHotSongList success:$data")
            callback.success(data)
        }
    }
}
