/*
 * Error lambda for song URL requests: forwards code and message to the caller's callback first,
 * then logs the failure under the implementation's tag.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongUrl
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class RequestSongUrlErrorCallback(
    private val callback: NECopyrightedMedia.Callback<Map<String, NECopyrightedSongUrl>>,
    private val impl: NECopyrightedMediaImpl
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        callback.error(code, msg)
        SongLog.e(impl.tag, "requestKTVSongUrl fail:$code, $msg")
    }
}
