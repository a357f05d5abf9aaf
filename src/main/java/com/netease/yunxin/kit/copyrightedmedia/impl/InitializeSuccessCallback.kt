/*
 * Success lambda for the initialization token check: logs, marks the implementation initialized,
 * then notifies the optional caller callback.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog

internal class InitializeSuccessCallback(
    private val impl: NECopyrightedMediaImpl,
    private val callback: NECopyrightedMedia.Callback<Unit>?
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        SongLog.i(impl.tag, "checkToken success:$it")
        // The flag is set before success so the callback already sees the implementation as
        // initialized.
        impl._hasInitialized.set(true)
        callback?.success()
    }
}
