/*
 * Holds top-level scheduler values, which Java callers reach through the SchedulerHolder class.
 */
@file:JvmName("SchedulerHolder")

package com.umeng.pro

val ioScheduler: IoScheduler = IoScheduler
val mainScheduler: Utf8SizeHelper = Utf8SizeHelper
