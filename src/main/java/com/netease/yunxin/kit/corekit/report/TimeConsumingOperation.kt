// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.report

/**
 * Something that takes time and ends with a result: its duration runs from creation to setResult,
 * unless the caller measured it (timeConsuming).
 */
open class TimeConsumingOperation {
    private val startTime = System.currentTimeMillis()
    private var endTime = 0L
    private var duration = 0L
    private var code: Int? = null
    private var msg: String? = null
    private var requestId: String? = null
    private val params = LinkedHashMap<String, Any>()

    /** Adds a parameter reported with the operation; null values are dropped. */
    fun addParam(key: String, value: Any?): TimeConsumingOperation {
        if (value != null) params[key] = value
        return this
    }

    open fun setResult(
        code: Int,
        msg: String? = null,
        message: String? = null,
        timeConsuming: Long = 0
    ): TimeConsumingOperation {
        this.code = code
        this.msg = msg
        this.requestId = message
        endTime = System.currentTimeMillis()
        duration = if (timeConsuming > 0) timeConsuming else endTime - startTime
        return this
    }

    open fun toMap(): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map["startTime"] = startTime
        map["endTime"] = endTime
        map["duration"] = duration
        map.putIfNotNull("code", code)
        map.putIfNotNull("message", msg)
        map.putIfNotNull("requestId", requestId)
        if (params.isNotEmpty()) map["params"] = params
        return map
    }
}
