package com.netease.yunxin.kit.roomkit.api.service

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.model.NERoomIMAuthType

/**
 * Logs the room kit's user in and out.
 */
interface NEAuthService : NEBaseService {
    fun isLoggedIn(): Boolean

    fun login(account: String, token: String, callback: NECallback<Unit>?)

    fun loginByDynamicToken(account: String, token: String, callback: NECallback<Unit>?)

    /**
     * Logs in with the IM account (static token, or dynamic token for the dynamic auth type).
     */
    fun loginByIM(
        account: String,
        staticToken: String,
        dynamicToken: String?,
        imAuthType: NERoomIMAuthType,
        callback: NECallback<Unit>?
    )

    fun logout(callback: NECallback<Unit>?)

    fun renewToken(token: String, callback: NECallback<Unit>?)

    fun addAuthListener(listener: NEAuthListener)

    fun removeAuthListener(listener: NEAuthListener)
}
