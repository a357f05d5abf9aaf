/*
 * Adapts a search callback to a (code, message) function type, so that invoking it passes both
 * values unchanged to the callback's error method.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong

private class SearchSongErrorHandler(
    private val callback: NECopyrightedMedia.Callback<List<NECopyrightedSong>>
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        callback.error(code, msg)
    }
}
