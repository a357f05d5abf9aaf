/*
 * One segment of a semaphore's waiter queue: a fixed-size array of atomically updated slots plus a
 * count of cancelled slots. cancelSlot raises the count and calls d() once it reaches
 * SEGMENT_SIZE.
 */
package com.umeng.pro

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlinx.coroutines.internal.Segment

private class SemaphoreSegment(id: Long, prev: SemaphoreSegment?) : Segment<SemaphoreSegment>(id, prev) {
    val slots = AtomicReferenceArray<Any?>(SEGMENT_SIZE)
    /**
     * Volatile Int, as AtomicIntegerFieldUpdater requires; changed here only through
     * cancelledSlotsUpdater.
     */
    @Volatile private var cancelledSlots: Int = 0

    fun compareAndSetSlot(index: Int, oldValue: Any?, newValue: Any?) = slots.compareAndSet(index, oldValue, newValue)
    fun getSlot(index: Int) = slots[index]
    override fun c() = cancelledSlots == SEGMENT_SIZE

    override fun toString() = "SemaphoreSegment[id=${a()}, hashCode=${hashCode()}]"
    fun getAndSetSlot(index: Int, value: Any?) = slots.getAndSet(index, value)

    fun cancelSlot(index: Int): Boolean {
        // True unless the slot held TAKEN; the slot becomes CANCELLED either way.
        val result = slots.getAndSet(index, CANCELLED) !== TAKEN
        // incrementAndGet returns a distinct count to each caller, so exactly one caller sees
        // SEGMENT_SIZE and calls d().
        if (cancelledSlotsUpdater.incrementAndGet(this) == SEGMENT_SIZE) d()
        return result
    }

    private companion object {
        private val cancelledSlotsUpdater = AtomicIntegerFieldUpdater.newUpdater(SemaphoreSegment::class.java, "cancelledSlots")
    }
}
