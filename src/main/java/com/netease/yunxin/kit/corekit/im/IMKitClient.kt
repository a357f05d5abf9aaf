// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.im

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve
import com.netease.yunxin.kit.common.utils.XKitUtils
import com.netease.yunxin.kit.corekit.im.login.LoginCallback

/** The kits' way into the IM SDK: configuring and starting it, logging in and out. */
object IMKitClient {
    /**
     * Set only by config and never cleared, so hasInit reports whether config has run at least
     * once, not whether the SDK is ready or logged in.
     */
    private var configured = false

    @JvmStatic
    fun config(context: Context, loginInfo: LoginInfo?, options: SDKOptions) {
        // The common utilities get the context before the IM SDK is configured. The flag turns
        // true only after NIMClient.config returns without throwing.
        XKitUtils.init(context)
        NIMClient.config(context, loginInfo, options)
        configured = true
    }

    @JvmStatic
    fun hasInit(): Boolean = configured

    @JvmStatic
    fun initSDK() = NIMClient.initSDK()

    @JvmStatic
    fun getSDKVersion(): String = NIMClient.getSDKVersion()

    @JvmStatic
    fun getStatus(): StatusCode = NIMClient.getStatus()

    /**
     * True only for the LOGINED status; every other status counts as not logged in.
     */
    @JvmStatic
    fun hasLogin(): Boolean = getStatus() == StatusCode.LOGINED

    @JvmStatic
    fun loginIM(info: LoginInfo, callback: LoginCallback<LoginInfo>?) {
        // The SDK's three outcomes are folded into the two methods of LoginCallback. A failure
        // code passes through with a fixed message. An exception becomes code -1 with its message,
        // or the fixed message when it has none. With a null callback the login is still sent and
        // its result is dropped.
        NIMClient.getService(AuthService::class.java).login(info).setCallback(object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo?) {
                callback?.onSuccess(param)
            }

            override fun onFailed(code: Int) {
                callback?.onError(code, "login failed")
            }

            override fun onException(exception: Throwable?) {
                callback?.onError(-1, exception?.message ?: "login failed")
            }
        })
    }

    @JvmStatic
    fun logoutIM(callback: LoginCallback<Void>?) {
        // Success is reported right after logout is called, without waiting for any answer from
        // the SDK, and always with null data.
        NIMClient.getService(AuthService::class.java).logout()
        callback?.onSuccess(null)
    }

    @JvmStatic
    fun getSDKLifecycleObserver(): SdkLifecycleObserver = NIMClient.getService(SdkLifecycleObserver::class.java)

    @JvmStatic
    fun getAuthServiceObserver(): AuthServiceObserver = NIMClient.getService(AuthServiceObserver::class.java)

    @JvmStatic
    fun getChatRoomServiceObserver(): ChatRoomServiceObserver = NIMClient.getService(ChatRoomServiceObserver::class.java)

    @JvmStatic
    fun getPassthroughServiceObserve(): PassthroughServiceObserve = NIMClient.getService(PassthroughServiceObserve::class.java)
}
