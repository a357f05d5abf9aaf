/*
 * Singleton dispatcher, created once at object initialisation, whose parallelism comes from f0.a
 * under the key kotlinx.coroutines.io.parallelism. close always throws, and toDebugString exposes
 * the inherited string that toString hides.
 */
package com.umeng.pro

import kotlinx.coroutines.f2
import kotlinx.coroutines.internal.f0
import kotlinx.coroutines.l0

internal object DefaultDispatcher : DispatcherBase() {
    val dispatcher: l0 = createDispatcher(
        f0.a("kotlinx.coroutines.io.parallelism", ParallelismConfig.defaultFor(64, f0.a()))
    )

    override fun close() {
        throw UnsupportedOperationException("DefaultDispatcher cannot be closed")
    }

    override fun toString(): String = "DefaultDispatcher"

    @f2
    fun toDebugString(): String = super.toString()
}
