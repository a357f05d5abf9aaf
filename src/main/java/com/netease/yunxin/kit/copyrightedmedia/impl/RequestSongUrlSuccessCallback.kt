/*
 * Success lambda for song URL requests: logs the whole map, then hands it unchanged to the
 * caller's callback.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongUrl
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class RequestSongUrlSuccessCallback(
    private val impl: NECopyrightedMediaImpl,
    private val callback: NECopyrightedMedia.Callback<Map<String, NECopyrightedSongUrl>>
) : (Map<String, NECopyrightedSongUrl>) -> Unit {
    /**
     * The map is passed through as received, so an empty map is still reported as success.
     */
    override fun invoke(map: Map<String, NECopyrightedSongUrl>) {
        SongLog.i(impl.tag, "requestKTVSongUrl success:$map")
        callback.success(map)
    }
}
