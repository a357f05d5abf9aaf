package com.umeng.pro

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Starts this coroutine with a cancellable resume; if starting fails, the exception is passed to [completion].
 */
@kotlinx.coroutines.f2
public fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
    runSafely(completion) {
        // intercepted() wraps the new continuation with the context's ContinuationInterceptor, so
        // resumption goes through it.
        kotlinx.coroutines.f1.a(createCoroutineUnintercepted(completion).intercepted(), Unit)
    }

/**
 * Starts this coroutine with a cancellable resume; if starting fails, the exception is passed to [completion].
 */
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>
) =
    runSafely(completion) {
        kotlinx.coroutines.f1.a(createCoroutineUnintercepted(receiver, completion).intercepted(), Unit)
    }


/**
 * Starts given block and sends its exception to a given completion if it occurs.
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    // Any Throwable thrown while creating or starting the coroutine goes to completion as a
    // failure instead of propagating to the caller.
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
