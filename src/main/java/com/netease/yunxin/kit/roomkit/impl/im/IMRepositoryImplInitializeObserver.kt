/*
 * Receives the IM SDK's main-process initialization result once, stores it in
 * IMRepositoryImpl.hasInitialized, and reports code 0 or -1 to the caller's callback.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.Observer
import com.netease.yunxin.kit.corekit.im.IMKitClient
import com.netease.yunxin.kit.roomkit.api.NECallback

internal class IMRepositoryImplInitializeObserver(private val callback: NECallback<Unit>) : Observer<Boolean> {
    override fun onEvent(success: Boolean) {
        // Unregisters this observer before acting, so a later event cannot reach the callback
        // again.
        IMKitClient.getSDKLifecycleObserver()
            .observeMainProcessInitCompleteResult(this, false)
        if (!success) {
            // clear initialized flag.
            IMRepositoryImpl.hasInitialized = false
            callback.onResult(-1, "IM initialize error", Unit)
        } else {
            IMRepositoryImpl.hasInitialized = true
            callback.onResult(0, "Success", Unit)
        }
    }
}
