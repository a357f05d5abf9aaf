/*
 * Error lambda for the initialization token check: reports the failure to the optional caller
 * callback, then logs it under the implementation's tag.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class InitializeErrorCallback(
    private val callback: NECopyrightedMedia.Callback<Unit>?,
    private val impl: NECopyrightedMediaImpl
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        // With no callback, the failure is still logged.
        callback?.error(code, msg)
        SongLog.e(impl.tag, "checkToken fail:$code, $msg")
    }
}
