/*
 * Supplies LongTimeSource readings from System.nanoTime, a monotonic nanosecond clock.
 */
package com.umeng.pro

internal object MonotonicTimeSource : LongTimeSource() {
    override fun read(): Long = System.nanoTime()
}
