/*
 * Iterates items and maps each one to its key through keyOf.
 */
package com.umeng.pro

@kotlin.SinceKotlin(version = "1.1")
public interface KeyedIterable<out T, out K> {

    fun iterator(): Iterator<T>

    abstract fun keyOf(item: @kotlin.UnsafeVariance T): K
}
