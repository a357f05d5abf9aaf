/*
 * Wraps another Timeout and passes every timeout, deadline and check call on to it. A subclass can
 * override only the calls it needs to change, and the rest behave as in the wrapped object. The
 * delegate is a mutable var. withDelegate swaps it and returns this for chaining, and any later
 * call goes to the new delegate.
 */
package com.umeng.pro

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The JvmName makes Java callers see the getter as delegate().
 */
open class ForwardingTimeout(@get:JvmName("delegate") var delegate: Timeout) : Timeout() {

    fun withDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        return this
    }

    /**
     * Returns the delegate's own result, not this, so chained calls continue on the delegate.
     */
    override fun timeout(timeout: Long, unit: TimeUnit): Timeout = delegate.timeout(timeout, unit)

    override fun timeoutNanos(): Long {
        return delegate.timeoutNanos()
    }

    override fun hasDeadline(): Boolean {
        return delegate.hasDeadline()
    }

    @Throws(IOException::class)
    override fun throwIfReached() {
        delegate.throwIfReached()
    }

    override fun deadlineNanoTime(): Long {
        return delegate.deadlineNanoTime()
    }

    override fun clearDeadline(): Timeout = delegate.clearDeadline()

    override fun deadlineNanoTime(nanoTime: Long): Timeout = delegate.deadlineNanoTime(nanoTime)

    override fun clearTimeout(): Timeout = delegate.clearTimeout()

}
