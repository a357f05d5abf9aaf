/*
 * Runs action on the given scope with collector as its argument, suspending until action returns.
 */
package com.umeng.pro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollectCoroutine(coroutineScope: CoroutineScope,collector: FlowCollector<T>, action: suspend CoroutineScope.(FlowCollector<T>) -> Unit) {
    coroutineScope.action(collector)
}
