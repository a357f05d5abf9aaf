/*
 * Runs a select repeatedly: each pass builds clauses into a SelectBuilderImpl, hands builder
 * exceptions to it, suspends for its result, and returns once that result is false.
 */
package com.umeng.pro

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 重复进行选择，直到被选中的子句返回 false。
 */
@kotlinx.coroutines.z1
public suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit) {
    while (true) {
        val shouldContinue = suspendCoroutineUninterceptedOrReturn<Boolean> {
            val impl = SelectBuilderImpl(it)
            try {
                builder(impl)
            } catch (e: Throwable) {
                impl.handleBuilderException(e)
            }
            impl.getResult()
        }
        if (!shouldContinue) return
    }
}
