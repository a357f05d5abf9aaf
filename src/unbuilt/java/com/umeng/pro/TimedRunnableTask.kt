/*
 * Wraps a Runnable as a ScheduledTask with a start time, and calls the execution policy's
 * afterTask once the block ends, even when the block throws.
 */
package com.umeng.pro

class TimedRunnableTask(
        @JvmField val block: Runnable,
        startTime: Long,
        taskContext: ExecutionPolicy
) : ScheduledTask(startTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }
    override fun toString(): String =
            "Task[${kotlinx.coroutines.w0.a(block)}@${kotlinx.coroutines.w0.b(block)}, $startTime, $taskContext]"
}
