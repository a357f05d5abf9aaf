/*
 * Reports a failed hot-song list request by passing the code and message to the caller's callback,
 * then logs the failure with impl's tag.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedHotSong
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class HotSongListFailHandler(
    private val callback: NECopyrightedMedia.Callback<List<NECopyrightedHotSong>>,
    private val impl: NECopyrightedMediaImpl
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        callback.error(code, msg)
        impl.apply { SongLog.e(tag, "getHotSongList fail:$code, $msg") }
    }
}
