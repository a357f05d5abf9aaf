/*
 * Flow collector that forwards every non-null value to delegate and silently drops nulls.
 */
package com.umeng.pro

import kotlinx.coroutines.flow.FlowCollector

class NullSkippingCollector(
    private val delegate: FlowCollector<Any>
) : FlowCollector<Any?>{

    override suspend fun emit(value: Any?) {
        if (value!=null){
            delegate.emit(value)
        }
    }
}
