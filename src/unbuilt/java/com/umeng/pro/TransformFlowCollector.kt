/*
 * Adapts a collector of R to accept T by running the suspending transformer on each value before
 * forwarding it.
 */
package com.umeng.pro

import kotlinx.coroutines.flow.FlowCollector

class TransformFlowCollector<T, R>(
    private val collector: FlowCollector<R>,
    private val transformer: suspend (T) -> R
) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit(transformer(value))
}
