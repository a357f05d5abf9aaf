/*
 * Declares collectFlow, which takes a collector, a P parameter and a suspending Q-to-R block.
 */
package com.umeng.pro

import kotlinx.coroutines.f2

public interface ChannelFlowProcessor<P, Q> {
    @f2
    public fun <R> collectFlow(collector: ChannelCollector<in R>, param: P, block: suspend (Q) -> R)
}
