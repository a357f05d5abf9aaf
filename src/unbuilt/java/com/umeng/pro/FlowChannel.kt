/*
 * Wraps a flow in FlowOperator without changing it. Collecting the wrapper collects the source
 * flow directly into the collector.
 */
package com.umeng.pro

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class FlowChannel<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3
) : FlowOperator<T, T>(flow, context, capacity) {
    /**
     * Rebuilds the wrapper around the same source with the new context and capacity.
     */
    override fun create(context: CoroutineContext, capacity: Int) =
        FlowChannel(flow, context, capacity)

    override suspend fun flowCollect(collector: FlowCollector<T>) = flow.collect(collector)
}
