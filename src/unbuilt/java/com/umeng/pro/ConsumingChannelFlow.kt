/*
 * Wraps a ReceiveChannel as a ChannelFlow that may read that channel only once. The broadcast
 * path, the produce path and the unbuffered collect path each call consume first. consume flips
 * the consumed field from 0 to 1 atomically and throws on any later call. create builds a copy
 * around the same channel with a new context and capacity. collectTo forwards the channel's
 * elements into the given actor.
 */
package com.umeng.pro

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

private class ConsumingChannelFlow<T>(
    private val channel: ReceiveChannel<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    // -3: no buffering, the source channel itself is handed out
    capacity: Int = -3
) : ChannelFlow<T>(context, capacity) {
    private companion object {
        /**
         * The updater finds the field by the name "consumed", so renaming that field or changing
         * its type breaks this at class load.
         */
        val consumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ConsumingChannelFlow::class.java, "consumed")
    }

    @Volatile
    private var consumed = 0
    private fun consume() {
        // getAndSet returns the old value. Only the first caller sees 0, so exactly one of several
        // concurrent callers goes on.
        if (consumedUpdater.getAndSet(this, 1) != 0) {
            throw IllegalStateException(
                "ReceiveChannel.consumeAsFlow can be collected just once"
            )
        }
    }

    override fun create(context: CoroutineContext, capacity: Int): ChannelFlow<T> =
        ConsumingChannelFlow(channel, context, capacity)

    override suspend fun collectTo(scope: ChannelActor<in T>): Any =
        emitAll(SendingCollector(scope), channel)

    override fun broadcastImpl(
        scope: CoroutineScope,
        start: CoroutineStart
    ): BroadcastChannel<T> {
        consume()
        return super.broadcastImpl(scope, start)
    }

    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> {
        consume()
        // With capacity -3, the source channel is returned as is and no buffer coroutine is
        // started.
        return if (capacity == -3)
            channel else super.produceImpl(scope)
    }

    override suspend fun collect(collector: FlowCollector<T>): Any {
        // Unbuffered collection emits straight from the channel. Any other capacity uses the base
        // implementation.
        if (capacity == -3) {
            consume()
            return emitAll(collector, channel)
        }
        return super.collect(collector)
    }

    override fun additionalToStringProps(): String = "channel=$channel, "
}
