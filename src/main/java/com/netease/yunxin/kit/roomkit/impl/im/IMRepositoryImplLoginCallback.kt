/*
 * Passes an IM login result on to a room NECallback: failures are logged and forwarded with their
 * code and message, and success reports Unit.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.yunxin.kit.corekit.im.login.LoginCallback
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class IMRepositoryImplLoginCallback(
    private val callback: NECallback<Unit>,
    private val repository: IMRepositoryImpl
) : LoginCallback<LoginInfo> {
    override fun onError(code: Int, errorMsg: String) {
        RoomLog.i("IMRepositoryImpl", "login failure code=$code msg=$errorMsg")
        callback.onResult(code, errorMsg)
    }

    override fun onSuccess(info: LoginInfo?) {
        callback.successWith(Unit)
        // Observers are set up only after the caller has been told of success, and the error path
        // sets up none.
        repository.setupObservers(true)
    }
}
