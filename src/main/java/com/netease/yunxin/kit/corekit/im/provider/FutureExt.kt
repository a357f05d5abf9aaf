// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.im.provider

import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.yunxin.kit.corekit.model.ErrorMsg
import com.netease.yunxin.kit.corekit.model.ResultInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for an IM call's answer. */
internal suspend fun <T> InvocationFuture<T>.await(): ResultInfo<T> =
    suspendCancellableCoroutine { continuation ->
        setCallback(object : RequestCallback<T> {
            override fun onSuccess(param: T?) {
                continuation.resume(ResultInfo(param, true))
            }

            override fun onFailed(code: Int) {
                continuation.resume(ResultInfo(null, false, ErrorMsg(code)))
            }

            override fun onException(exception: Throwable?) {
                continuation.resume(ResultInfo(null, false, ErrorMsg(-1, exception?.message, exception)))
            }
        })
    }
