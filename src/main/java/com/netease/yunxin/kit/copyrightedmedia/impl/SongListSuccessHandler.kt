/*
 * Handles a successful song list request by passing the list, which may be null, straight to the
 * caller's callback, with no logging or filtering.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong

internal class SongListSuccessHandler(private val callback: NECopyrightedMedia.Callback<List<NECopyrightedSong>>) :
    (List<NECopyrightedSong>?) -> Unit {
    override fun invoke(data: List<NECopyrightedSong>?) {
        callback.success(data)
    }
}
