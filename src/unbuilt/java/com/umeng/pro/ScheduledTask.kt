/*
 * Runnable carrying a start time and an execution policy, by default 0 and the non-blocking
 * policy.
 */
package com.umeng.pro

abstract class ScheduledTask(
    @JvmField public var startTime: Long,
    @JvmField public var taskContext: ExecutionPolicy
) : Runnable {
    constructor() : this(0L, NonBlockingPolicyHolder.INSTANCE)

    val dispatcher: ExecutionMode get() = taskContext.getMode
}
