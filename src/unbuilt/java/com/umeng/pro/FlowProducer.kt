package com.umeng.pro

/**
 * Covariant in ChannelType, so a producer of a subtype can be used where a supertype producer is
 * expected.
 */
public interface FlowProducer<out ChannelType : Any> {

    /**
     * Connects [collector] with [consumer], which turns a produced value into an [R].
     */
    @kotlinx.coroutines.f2
    public fun <R : Any> produceInto(
        collector : ChannelCollector<R>,
        consumer: suspend (ChannelType) -> R
    )
}
