/*
 * Adapts a two-argument error lambda to the song-list callback, passing code and message through
 * unchanged.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong

internal class GetSongListErrorCallback(
    private val callback: NECopyrightedMedia.Callback<List<NECopyrightedSong>>,
) : (Int, String) -> Unit {
    /**
     * Unlike the other error adapters, nothing is logged here.
     */
    override fun invoke(code: Int, msg: String) {
        callback.error(code, msg)
    }
}
