/*
 * Bridges an NECallback to a suspended coroutine by resuming it with the callback's result.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import kotlin.coroutines.Continuation

class ContinuationResultCallback<T>(private val continuation: Continuation<NEResult<T>>) :
        NECallback<T> {

    override fun onResult(code: Int, msg: String?, data: T?) {
        // Always resumes successfully, so error codes arrive inside NEResult instead of as
        // exceptions.
        continuation.resumeWith(Result.success(NEResult(code = code, msg = msg, data = data)))
    }
}
