/*
 * Defines the sealed, restricted-suspension scope that a deep recursive function body runs in.
 * Recursion goes through callRecursive or invokeRecursive rather than direct calls, and invoking a
 * function directly inside the scope is a compile-time error.
 */
package com.umeng.pro

import kotlin.coroutines.RestrictsSuspension

@SinceKotlin("1.4")
@RestrictsSuspension
@ExperimentalStdlibApi
public sealed class DeepRecursiveScope<T, R> {
    // Direct invocation inside the scope is forbidden; it always throws.
    @Deprecated(
        "'invoke' should not be called from DeepRecursiveScope. " +
                "Use 'callRecursive' to do recursion in the heap instead of the call stack.",
        level = DeprecationLevel.ERROR, replaceWith = ReplaceWith("this.callRecursive(value)")
    )
    public operator fun DeepRecursiveFunction<*, *>.invoke(value: Any?): Nothing =
        throw UnsupportedOperationException("Should not be called from DeepRecursiveScope")

    abstract suspend fun <U, S> invokeRecursive(
        recursive: DeepRecursiveFunction<U, S>,
        value: U,
    ): S

    /**
     * Re-enters the same recursive function with a new argument.
     */
    public abstract suspend fun callRecursive(value: T): R
}
