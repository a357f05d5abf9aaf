/*
 * Wraps a Runnable so it can sit in kotlinx's ThreadSafeHeap, ordered by time and then by
 * sequence. The heap and index fields are the ones ThreadSafeHeapNode requires.
 */
package com.umeng.pro

import kotlinx.coroutines.internal.ThreadSafeHeap
import kotlinx.coroutines.internal.ThreadSafeHeapNode

internal class TimedRunnable(
    private val block: Runnable,
    private val sequence: Long = 0,
    @JvmField val time: Long = 0
) : Comparable<TimedRunnable>, Runnable, ThreadSafeHeapNode {

    override var heap: ThreadSafeHeap<*>? = null
    override var index: Int = 0

    override fun run(): Unit = block.run()

    override fun toString(): String = "TimedRunnable(time=$time, run=$block)"

    /**
     * Equal times fall back to sequence, so time 5 with sequence 1 sorts before time 5 with
     * sequence 2.
     */
    override fun compareTo(other: TimedRunnable): Int {
        val thisTime = time
        val otherTime = other.time
        return when {
            thisTime == otherTime -> sequence compareTo other.sequence
            thisTime < otherTime -> -1
            else -> 1
        }
    }
}
