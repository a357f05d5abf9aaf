package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Runs the block when the result is a success; returns the result, so calls chain.
 */
internal inline fun <T> NEResult<T>.onSuccess(block: () -> Unit): NEResult<T> {
    if (isSuccess) block()
    return this
}

/**
 * Runs the block with the data when the result is a success that carries data.
 */
internal inline fun <T> NEResult<T>.onSuccessWithData(block: (T) -> Unit): NEResult<T> {
    if (isSuccess && data != null) block(data)
    return this
}

/**
 * Runs the block with the code and message when the result is a failure.
 */
internal inline fun <T> NEResult<T>.onFailure(block: (Int, String) -> Unit): NEResult<T> {
    if (!isSuccess) block(code, msg ?: "")
    return this
}

/**
 * The same result with its data transformed; a failure or a result without data keeps no data.
 */
internal inline fun <T, R> NEResult<T>.map(transform: (T) -> R): NEResult<R> =
    NEResult(code, requestId, msg, ts, data?.let(transform), cost)

/**
 * The simple name of the object's class, for logs.
 */
internal fun Any.getSimpleName(): String = this::class.java.simpleName
