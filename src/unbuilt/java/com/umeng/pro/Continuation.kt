/*
 * Declares a continuation exposing a context and a single resume callback.
 */
package com.umeng.pro

@SinceKotlin("1.3")
interface Continuation<T> {
    val context: CoroutineContext

    fun resumeWith(result: Any)
}
