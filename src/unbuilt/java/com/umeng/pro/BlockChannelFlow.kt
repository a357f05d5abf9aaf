/*
 * Flow whose collection runs a stored suspend block with the target channel as its receiver;
 * create copies that same block into a new instance with the requested context and capacity.
 */
package com.umeng.pro

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private class BlockChannelFlow<T>(
    private val block: suspend ChannelActor<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2
) : ChannelFlow<T>(context, capacity) {
    override fun create(context: CoroutineContext, capacity: Int): ChannelFlow<T> =
        BlockChannelFlow(block, context, capacity)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
    override suspend fun collectTo(channel: ChannelActor<T>) = block(channel)
}
