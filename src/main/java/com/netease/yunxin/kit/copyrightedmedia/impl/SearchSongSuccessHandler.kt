/*
 * Adapts a search callback to a function taking the song list, so that invoking it hands the list
 * unchanged to the callback's success method.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong

private class SearchSongSuccessHandler(
    private val callback: NECopyrightedMedia.Callback<List<NECopyrightedSong>>
) : (List<NECopyrightedSong>) -> Unit {
    override fun invoke(list: List<NECopyrightedSong>) {
        callback.success(list)
    }
}
