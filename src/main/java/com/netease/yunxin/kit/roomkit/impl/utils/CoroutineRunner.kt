/*
 * Runs suspend work for subclasses on one shared main-thread scope. Callback launches pass the
 * work through executeCatching, which maps thrown errors to NEResult codes and messages. They then
 * report code, message and data to the NECallback, with beforeLaunchAction run first inside that
 * catch.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.os.Handler
import android.os.Looper
import com.netease.yunxin.kit.roomkit.R
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.SDKContext
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResultException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.android.asCoroutineDispatcher
import retrofit2.HttpException

abstract class CoroutineRunner {

    companion object {
        private const val TAG = "CoroutineRunner"
        private val postActionHandler by lazy { Handler(Looper.getMainLooper()).asCoroutineDispatcher() }
        /**
         * SupervisorJob keeps one failing child from cancelling the others; uncaught errors are
         * only logged.
         */
        val globalScope: CoroutineScope by lazy {
            CoroutineScope(
                SupervisorJob() +
                        Dispatchers.Main.immediate +
                        CoroutineExceptionHandler { _, e -> RoomLog.e("RoomKit", "coroutine exception", e) }
            )
        }
    }

    open fun beforeLaunchAction() {}

    /**
     * Switches to the main-looper handler dispatcher, waits delayMillis when positive, runs action
     * and suspends the caller until it returns.
     */
    suspend fun post(delayMillis : Long = 0, action: suspend () -> Unit) =
        withContext(postActionHandler) {
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            action()
        }

    fun postLaunch(delayMillis: Long = 0, action: suspend (CoroutineScope) -> Unit) {
        // Fire-and-forget: returns at once and runs action in a new child of globalScope on the
        // handler dispatcher.
        globalScope.launch(postActionHandler) {
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            action(this)
        }
    }

    suspend fun <T> executeCatching(block: suspend () -> NEResult<T>): NEResult<T> {
        return try {
            block()
        } catch (e: Throwable) {
            RoomLog.e(TAG, "execute exception", e)
            var code = -1
            var message: String? = e.message
            if (e is NEResultException) {
                code = e.code
                message = e.message
            } else if (e is HttpException) {
                // A Retrofit HTTP failure reports its status code, such as 404, with the response
                // message.
                code = e.code()
                message = e.message()
            } else if (e is UnknownHostException) {
                // No-host errors keep code -1 but get a localized network error message.
                message = SDKContext.current.localizationContext.getString(R.string.roomkit_net_error)
            } else if (e is CancellationException) {
                RoomLog.e(TAG, "cancelled", e)
                // Cancellation is rethrown so the coroutine still stops instead of reporting a
                // result.
                throw e
            }
            NEResult(code, "0", message, 0, null)
        }
    }

    fun launch(action: suspend CoroutineScope.() -> Unit): Job {
        return globalScope.launch {
            action()
        }
    }

    /** launch(callback, action), written from the callback's side. */
    @JvmName("launchFor")
    fun <T> NECallback<in T>?.launch(action: suspend CoroutineScope.() -> NEResult<T>) =
        launch(this, action)

    fun <T> launch(callback: NECallback<in T>?, action: suspend CoroutineScope.() -> NEResult<T>) =
        globalScope.launch {
            val result =
                executeCatching {
                    // Runs inside the catching block, so a throwing hook becomes an error result
                    // and action is skipped.
                    beforeLaunchAction()
                    action()
                }
            // A null callback drops the result; otherwise it is invoked on globalScope's main
            // dispatcher.
            callback?.onResult(result.code, result.msg, result.data)
        }
}
