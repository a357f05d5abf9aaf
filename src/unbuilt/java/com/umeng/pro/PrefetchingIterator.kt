/*
 * Base for lazy iterators, where computeNext must call setNext with a value or call done at the
 * end. hasNext calls computeNext only when no value is pending, and next marks the value as taken.
 * If computeNext calls neither, the state stays Failed and later hasNext calls throw
 * IllegalArgumentException.
 */
package com.umeng.pro

import java.util.NoSuchElementException

abstract class PrefetchingIterator<T> : Iterator<T> {
    private var nextValue: T? = null
    private var state = er2.NotReady

    protected abstract fun computeNext()

    private fun tryToComputeNext(): Boolean {
        // 准备改为失败
        state = er2.Failed
        // 处理数据
        computeNext()
        return state == er2.Ready
    }

    protected fun setNext(value: T) {
        nextValue = value
        state = er2.Ready
    }

    protected fun done() {
        state = er2.Done
    }

    override fun hasNext(): Boolean {
        require(state != er2.Failed)
        return when (state) {
            er2.Done -> false
            er2.Ready -> true
            else -> tryToComputeNext()
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = er2.NotReady
        return nextValue as T
    }

}
